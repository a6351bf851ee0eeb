/*
 * Receives the result of an avatar fetch started by MessageAdapter and puts the loaded bitmap into
 * the avatar view captured when the callback was made; progress and failure reports are ignored,
 * so a failed fetch leaves the view unchanged.
 */
package com.netease.wb.activity;

import android.graphics.Bitmap;

import com.netease.wb.image.ImageCallback;
import com.netease.wb.widget.ProfileImageView;

class AvatarImageCallback implements ImageCallback {
		final MessageAdapter adapter;
		final ProfileImageView avatarView;

		AvatarImageCallback(MessageAdapter adapter, ProfileImageView avatarView) {
			this.adapter = adapter;
			this.avatarView = avatarView;
		}

		public void onProgress(int loadedBytes, int totalBytes) {
		}

		public void onFailure(String url, int error) {
		}

		public void onLoaded(String url, Bitmap bitmap, String filePath) {
			this.avatarView.setImageBitmap(bitmap);
		}
	};
