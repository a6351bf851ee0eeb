package com.netease.wb.activity;

import android.graphics.Bitmap;

import com.netease.wb.image.ImageCallback;

/**
 * Writes a loaded profile bitmap into the holder's avatar while its tag still holds the loaded key.
 * Progress and failure are ignored, so on failure the avatar keeps whatever it showed.
 */
class ImageLoadCallback implements ImageCallback {
	final HotUserAdapter adapter;
	final UserViewHolder holder;

	ImageLoadCallback(HotUserAdapter adapter, UserViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onProgress(int resId, int currentSize) {
	}

	@Override
	public void onFailure(String url, int resId) {
	}

	@Override
	public void onLoaded(String url, Bitmap bitmap, String localPath) {
		StringBuilder tag = (StringBuilder) holder.avatar.getTag();
		if (url == null || tag == null || tag.toString().equals(url)) {
			holder.avatar.setImageBitmap(bitmap);
		}
	}
}
