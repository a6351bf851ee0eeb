/*
 * Updates the map screen's page indicator on this handler's thread according to one of three
 * message codes.
 */
package com.netease.wb.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class NearbyWebViewMapHandler extends Handler {

	/**
	 * Shows the page layout and replaces the loading bar with the number in arg1; for example,
	 * arg1 5 displays "5".
	 */
	public static final int MSG_SHOW_COUNT = 1;
	/**
	 * Hides the number and shows the loading bar, leaving the layout's visibility as it was.
	 */
	public static final int MSG_SHOW_ICON = 2;
	/**
	 * Only makes the page layout visible; any other code is ignored.
	 */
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
			map.pageLayout.setVisibility(View.VISIBLE);
			map.pageLoadingBar.setVisibility(View.GONE);
			map.pageText.setText(String.valueOf(msg.arg1));
			map.pageText.setVisibility(View.VISIBLE);
			break;
		}
		case MSG_SHOW_ICON : {
			map.pageText.setVisibility(View.GONE);
			map.pageLoadingBar.setVisibility(View.VISIBLE);
			break;
		}
		case MSG_SHOW_PROGRESS : {
			map.pageLayout.setVisibility(View.VISIBLE);
			break;
		}
		}
	}
}
