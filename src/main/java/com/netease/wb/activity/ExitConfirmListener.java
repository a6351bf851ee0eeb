package com.netease.wb.activity;

import android.content.DialogInterface;

import com.netease.wb.app.WbApp;

/**
 * The confirm button of the exit dialog: exits the whole app through WbApp.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {

	final weiboTabActivity activity;

	ExitConfirmListener(weiboTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		WbApp.getInstance().exit();
	}
}
