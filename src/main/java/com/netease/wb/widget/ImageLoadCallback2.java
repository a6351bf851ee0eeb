/*
 * Drops frames that are recycled or whose id does not match the hash of the view's loadCallback.
 * Accepted frames are stored and scaled, then message 0 is sent so the handler draws them.
 */
package com.netease.wb.widget;

import android.graphics.Bitmap;

class ImageLoadCallback2 implements GifFrameListener {

	final MyImageView view;

	ImageLoadCallback2(MyImageView myImageView) {
		view = myImageView;
	}

	@Override
	public void onFrameDecoded(int cbID, Bitmap bitmap) {
		
		if(view.loadCallback!=null && cbID!=view.loadCallback.hashCode())
			return;
		
		if(bitmap!=null && bitmap.isRecycled())
			return;
		
		view.decodedBitmap = bitmap;

		
		view.scaledBitmap = view.scaleBitmap(bitmap);
		view.handler.sendEmptyMessage(0);
	}
}
