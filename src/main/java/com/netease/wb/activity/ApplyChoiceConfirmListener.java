/*
 * Saves the checked states in the activity's tipContentChecked array through
 * SettingActivity.setTipContentOptions when the dialog button is clicked.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

class ApplyChoiceConfirmListener implements DialogInterface.OnClickListener {
		final SettingActivity activity;

		ApplyChoiceConfirmListener(SettingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			SettingActivity.setTipContentOptions(activity, activity.tipContentChecked);
		}
	}
