/*
 * Dialog button listener that simulates a tap on the password screen's confirm button, so
 * confirming from the dialog runs the same code as the button.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

class ModifyPassWordConfirmListener implements DialogInterface.OnClickListener {
	
	final ModifyPassWord activity;

	ModifyPassWordConfirmListener(ModifyPassWord activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.confirmButton.performClick();
	}
}
