/*
 * Shows a downloaded image in the edit screen's profile image view; progress and failure reports
 * are ignored, so a failed load leaves the current image in place.
 */
package com.netease.wb.activity;

import android.graphics.Bitmap;

import com.netease.wb.image.ImageCallback;

class EditUserInfoImageCallback implements ImageCallback{

	final EditUserInfoActivity activity;
	
	EditUserInfoImageCallback(EditUserInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onProgress(int counts, int readed) {
		
	}

	@Override
	public void onFailure(String url, int reason) {
		
	}

	@Override
	public void onLoaded(String url, Bitmap bmp, String local_path) {
		activity.profileImage.setImageBitmap(bmp);
	}

}
