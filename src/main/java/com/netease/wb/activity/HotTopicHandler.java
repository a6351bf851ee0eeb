/*
 * Handler where message 101 moves the topic list to its first row and then refreshes the activity;
 * other codes fall through to the base handler.
 */
package com.netease.wb.activity;

import android.os.Handler;
import android.os.Message;

class HotTopicHandler extends Handler {
	final HotTopicActivity activity;

	HotTopicHandler(HotTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			activity.listView.setSelection(0);
			activity.refresh();
			break;
		}
		super.handleMessage(msg);
	}
}
