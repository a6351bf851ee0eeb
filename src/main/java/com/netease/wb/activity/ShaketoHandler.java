/*
 * Passes each message's what, cast to a byte, to ShaketoFollowed.setState on the handler's looper
 * thread. ShaketoCallback posts codes 2, 3 and 4.
 */
package com.netease.wb.activity;

import android.os.Handler;
import android.os.Message;

class ShaketoHandler extends Handler{
		final ShaketoFollowed shaketoFollowed;

		ShaketoHandler(ShaketoFollowed shaketoFollowed) {
			this.shaketoFollowed = shaketoFollowed;
		}

		public void handleMessage(Message msg) {
			shaketoFollowed.setState((byte) msg.what);
			super.handleMessage(msg);
	}

}
