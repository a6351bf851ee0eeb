/*
 * Calls loadNext on its SuggestActivity when a message with what 101 arrives; other codes are
 * ignored, and every message then goes to the base Handler.
 */
package com.netease.wb.activity;

import android.os.Handler;
import android.os.Message;

class SuggestHandler extends Handler {
	final SuggestActivity activity;

	SuggestHandler(SuggestActivity activity) {
	  this.activity = activity;
  }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			activity.loadNext();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	};
}
