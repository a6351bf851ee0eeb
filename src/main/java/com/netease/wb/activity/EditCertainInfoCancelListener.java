/*
 * Dialog button handler that takes no action, leaving the edit screen and its unsaved input as
 * they are.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

class EditCertainInfoCancelListener implements
		DialogInterface.OnClickListener {

	final EditCertainInfoActivity activity;

	EditCertainInfoCancelListener(EditCertainInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// nothing to do
	}

}
