/*
 * Draws a loaded quoted-post preview into its ImageView and sets the quoted GIF badge. onLoaded
 * first compares the loaded key with the view's StringBuilder tag and returns on a mismatch, so a
 * result for an earlier binding of a reused row leaves both views alone. Progress and failure
 * callbacks do nothing.
 */
package com.netease.wb.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.netease.resources.R;
import com.netease.wb.image.ImageCallback;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.GifDecoder;

class RootPreviewLoadCallback implements ImageCallback {
	private final ImageView imageView;
	final BlogItemHolder owner;
	private final ImageView gifBadge;

	RootPreviewLoadCallback(BlogItemHolder owner, ImageView preimageRootView, ImageView preimageViewIsGif) {
		this.owner = owner;
		this.imageView = preimageRootView;
		this.gifBadge = preimageViewIsGif;
	}

	@Override
	public void onProgress(int complete, int total) {
	}

	@Override
	public void onFailure(String imageKey, int reason) {
	}

	@Override
	public void onLoaded(String imageKey, Bitmap result, String localPath) {
		StringBuilder tag = (StringBuilder) imageView.getTag();
		if (imageKey == null || tag == null || tag.toString().equals(imageKey)) {
			imageView.setImageBitmap(result);
		} else {
			return;
		}

		// Decodes the file at localPath synchronously; true gives the badge the skinned isgif
		// background and shows it, false hides it.
		GifDecoder gifDecoder = new GifDecoder(owner.context);
		boolean isGif = gifDecoder.decodeFileSync(localPath);
		if (isGif) {
			gifBadge.setBackgroundDrawable(SkinManager.getSkinDrawable(owner.context, R.drawable.isgif));
			gifBadge.setVisibility(View.VISIBLE);
		} else {
			gifBadge.setVisibility(View.GONE);
		}
	}
};
