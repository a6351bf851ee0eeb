/*
 * Mirrors each toggle of the cache-clearing multi-choice dialog into the activity's
 * clearCacheChecked array. The index is that of the clicked row, which must lie inside the array.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

class ClearItemsChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

		final SettingActivity activity;

		ClearItemsChoiceListener(SettingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			activity.clearCacheChecked[which] = isChecked;
		}
	}
