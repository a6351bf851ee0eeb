/*
 * Opens the ViewImage activity with the dialog's URL under the extra key image_url, started from
 * the dialog's stored context, then dismisses the preview dialog.
 */
package com.netease.wb.activity;

import android.content.Intent;
import android.view.View;

class SeeBigClickListener implements View.OnClickListener {
	final ImagePreviewDialog dialog;

	SeeBigClickListener(ImagePreviewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(dialog.context, ViewImage.class);
		intent.putExtra("image_url", dialog.imageUrl);
		dialog.context.startActivity(intent);
		dialog.dismiss();
	}
}
