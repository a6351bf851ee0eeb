/*
 * Dialog button handler whose onClick is empty, so a click does no work beyond what the dialog
 * itself does.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;

	DismissDialogListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
