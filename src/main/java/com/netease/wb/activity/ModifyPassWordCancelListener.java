/*
 * Dialog button listener whose click does nothing; it keeps a reference to the password screen but
 * never uses it.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

class ModifyPassWordCancelListener implements DialogInterface.OnClickListener {
	
	final ModifyPassWord activity;

	ModifyPassWordCancelListener(ModifyPassWord activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
