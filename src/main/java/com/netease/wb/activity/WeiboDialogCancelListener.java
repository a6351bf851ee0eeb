package com.netease.wb.activity;

import android.content.DialogInterface;

import com.netease.wb.widget.NotificationBar;

/**
 * A cancelled dialog ends the failed task like "I know".
 */
class WeiboDialogCancelListener implements DialogInterface.OnCancelListener {
	final ErrorHandler owner;

	WeiboDialogCancelListener(ErrorHandler owner) {
		this.owner = owner;
	}

	public void onCancel(DialogInterface dialog) {
		NotificationBar.getInstance(owner.context).dismissLater();
	}
}
