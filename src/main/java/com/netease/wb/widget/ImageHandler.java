/*
 * Displays the owning view's current scaledBitmap when message 0 arrives, on this handler's
 * thread. Other message codes are ignored.
 */
package com.netease.wb.widget;

import android.os.Handler;
import android.os.Message;

class ImageHandler extends Handler{
	final MyImageView view;
	ImageHandler(MyImageView view) {
		this.view = view;
	}

	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
		case 0:
			view.displayBitmap(view.scaledBitmap);
		}
	}
	
}
