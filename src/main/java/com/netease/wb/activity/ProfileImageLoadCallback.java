package com.netease.wb.activity;

import android.graphics.Bitmap;

import com.netease.wb.image.ImageCallback;

/**
 * Sets the loaded avatar while the view's tag still holds the loaded key. Progress and failure are
 * ignored, so the previous image stays.
 */
class ProfileImageLoadCallback implements ImageCallback {
	
	final PersonListViewHolder holder;
	ProfileImageLoadCallback(PersonListViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onLoaded(String url, Bitmap bitmap, String local) {
		StringBuilder tag = (StringBuilder) holder.avatarView.getTag();
		if (url == null || tag == null || tag.toString().equals(url)) {
			holder.avatarView.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onProgress(int max, int progress) {
	}

	@Override
	public void onFailure(String local, int errorCode) {
	}
}
