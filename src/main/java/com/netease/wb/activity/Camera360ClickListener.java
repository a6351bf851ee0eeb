/*
 * Opens the preview activity's dialog with id 360 whenever the listened view is clicked.
 */
package com.netease.wb.activity;

import android.view.View;

class Camera360ClickListener implements View.OnClickListener {
		final ImagePreviewActivity activity;

		Camera360ClickListener(ImagePreviewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.showDialog(360);
		}
	}
