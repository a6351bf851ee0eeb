package com.netease.wb.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "OK" on the Camera360 dialog: looks the Camera360 app up in the app market.
 */
class Camera360DialogListener implements DialogInterface.OnClickListener {
		final ImagePreviewActivity activity;

		Camera360DialogListener(ImagePreviewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=Camera360"));
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
		}
	}
