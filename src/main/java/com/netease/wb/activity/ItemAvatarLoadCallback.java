/*
 * Draws a loaded avatar into the holder's profile image only when the image key equals the text of
 * the view's StringBuilder tag, or either is null; progress and failure are ignored, so the
 * placeholder stays.
 */
package com.netease.wb.activity;

import android.graphics.Bitmap;

import com.netease.wb.image.ImageCallback;

class ItemAvatarLoadCallback implements ImageCallback {
	final BlogItemHolder owner;

	ItemAvatarLoadCallback(BlogItemHolder owner) {
	  this.owner = owner;
  }

	@Override
	public void onProgress(int complete, int total) {
	}

	@Override
	public void onFailure(String imageKey, int reason) {
	}

	@Override
	public void onLoaded(String imageKey, Bitmap result, String localPath) {
		StringBuilder tag = (StringBuilder) owner.profileImage.getTag();
		if (imageKey == null || tag == null || tag.toString().equals(imageKey)) {
			owner.profileImage.setImageBitmap(result);
		}
	}
	
}
