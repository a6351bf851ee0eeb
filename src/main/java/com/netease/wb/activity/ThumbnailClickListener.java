/*
 * Opens ViewImage with the root status's short link as the "image_url" extra; nothing happens
 * while that link is null. Requires currentStatus to be set.
 */
package com.netease.wb.activity;

import android.content.Intent;
import android.view.View;

class ThumbnailClickListener implements View.OnClickListener {
	final StatuesDetailActivity activity;

	ThumbnailClickListener(StatuesDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.currentStatus.rootInReplyToShortLink != null) {
			Intent intent = new Intent();
			intent.setClass(activity, ViewImage.class);
			intent.putExtra("image_url",
					activity.currentStatus.rootInReplyToShortLink);
			activity.startActivity(intent);
		}
	}
}
