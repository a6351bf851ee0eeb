/*
 * Dialog button handler that reuses the screen's save path by clicking its done button, so the
 * same handler runs as for a direct tap.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

class EditCertainInfoOkListener implements
		DialogInterface.OnClickListener {

	final EditCertainInfoActivity activity;

	EditCertainInfoOkListener(EditCertainInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.doneButton.performClick();
	}

}
