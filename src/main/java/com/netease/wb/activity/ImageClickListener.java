/*
 * Opens ViewImage with the shown status's shortLink as the "image_url" extra; taps before a status
 * is bound are ignored.
 */
package com.netease.wb.activity;

import android.content.Intent;
import android.view.View;

class ImageClickListener implements View.OnClickListener {
	final StatuesDetailActivity activity;

	ImageClickListener(StatuesDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.currentStatus != null) {
			Intent intent = new Intent();
			intent.setClass(activity, ViewImage.class);
			intent.putExtra("image_url", activity.currentStatus.shortLink);
			activity.startActivity(intent);
		}
	}
}
