/*
 * Puts the loaded bitmap into the activity's profile image view; progress and failure are ignored,
 * so a failed load leaves the view as it was.
 */
package com.netease.wb.activity;

import android.graphics.Bitmap;

import com.netease.wb.image.ImageCallback;

class ImageLoadCallback2 implements ImageCallback {
	final StatuesDetailActivity activity;

	ImageLoadCallback2(StatuesDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(int progress, int maxProgress) {
	}

	@Override
	public void onFailure(String url, int errorCode) {
	}

	@Override
	public void onLoaded(String url, Bitmap image, String fileName) {
		activity.profileImage.setImageBitmap(image);
	}
}
