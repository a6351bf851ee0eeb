package com.netease.wb.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Bound to the looper of the thread that creates it, which must be the UI thread for these view
 * updates.
 */
class NearbyWebViewMapHandler extends Handler {

	public static final int MSG_SHOW_COUNT = 1;
	public static final int MSG_SHOW_ICON = 2;
	public static final int MSG_SHOW_PROGRESS = 3;
	
	final NearbyWebViewMap map;
	NearbyWebViewMapHandler(NearbyWebViewMap map) {
		this.map = map;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MSG_SHOW_COUNT : {
			map.progressView.setVisibility(View.VISIBLE);
			map.iconView.setVisibility(View.GONE);
			// arg1 carries the count to display.
			map.countView.setText(String.valueOf(msg.arg1));
			map.countView.setVisibility(View.VISIBLE);
			break;
		}
		case MSG_SHOW_ICON : {
			map.countView.setVisibility(View.GONE);
			map.iconView.setVisibility(View.VISIBLE);
			break;
		}
		case MSG_SHOW_PROGRESS : {
			// Only reveals progress. The count and icon views keep their state.
			map.progressView.setVisibility(View.VISIBLE);
			break;
		}
		}
	}
}
