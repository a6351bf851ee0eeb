package com.netease.wb.activity;

import android.content.DialogInterface;

import com.netease.wb.widget.NotificationBar;

/**
 * I know: the failed task ends and the bar moves on.
 */
class WeiboDialogHideListener implements DialogInterface.OnClickListener {
	final ErrorHandler owner;

	WeiboDialogHideListener(ErrorHandler owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		NotificationBar.getInstance(owner.context).dismissLater();
	}
}
