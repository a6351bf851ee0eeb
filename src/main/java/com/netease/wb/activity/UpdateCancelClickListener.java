/*
 * Negative-button handler for the update dialog. Its onClick is empty, so choosing cancel starts
 * no download.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

class UpdateCancelClickListener implements DialogInterface.OnClickListener {

	final UpdateCheckCallback callback;

	UpdateCancelClickListener(UpdateCheckCallback callback) {
		this.callback = callback;
	}

	public void onClick(DialogInterface dialog, int which) {
	}

}
