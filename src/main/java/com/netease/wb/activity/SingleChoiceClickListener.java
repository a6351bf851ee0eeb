/*
 * Saves the clicked row index as the photo pix setting and closes the dialog. PixelSettingAdapter
 * checks the row at that index.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

class SingleChoiceClickListener implements DialogInterface.OnClickListener {
		final SettingActivity activity;

		SingleChoiceClickListener(SettingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			SettingActivity.setPhotoPix(activity, which);
			dialog.dismiss();
		}
	}
