/*
 * Keeps the activity's tipContentChecked array in step with a multi-choice dialog. Each toggle is
 * written at the index of the clicked row, which must lie inside the array.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

class ApplyChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

		final SettingActivity activity;

		ApplyChoiceListener(SettingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			activity.tipContentChecked[which] = isChecked;
		}
	}
