/*
 * Draws a loaded status preview into its ImageView and sets the GIF badge beside it. onLoaded
 * first compares the loaded key with the view's StringBuilder tag and returns without touching the
 * badge on a mismatch, so a result for an earlier binding of a reused row changes nothing.
 * Progress and failure callbacks do nothing, leaving the placeholder set by bindStatus.
 */
package com.netease.wb.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.netease.resources.R;
import com.netease.wb.image.ImageCallback;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.GifDecoder;

class PreviewLoadCallback implements ImageCallback {
	private final ImageView imageView;
	final BlogItemHolder owner;

	private final ImageView gifBadge;

	PreviewLoadCallback(BlogItemHolder owner, ImageView preimageView,
			ImageView preimageViewIsGif) {
	  this.owner = owner;
	  this.imageView = preimageView;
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

		// The badge depends on the GifDecoder result for localPath, once the tag check
		// above has passed.
		GifDecoder gifDecoder = new GifDecoder(owner.context);
		// Decodes the file at localPath synchronously on the calling thread; true shows the badge
		// with the skinned isgif background, false hides it.
		boolean isGif = gifDecoder.decodeFileSync(localPath);
		if (isGif) {
			gifBadge.setVisibility(View.VISIBLE);
			gifBadge.setBackgroundDrawable(SkinManager.getSkinDrawable(owner.context, R.drawable.isgif));
		} else {
			gifBadge.setVisibility(View.GONE);
		}
	}
};
