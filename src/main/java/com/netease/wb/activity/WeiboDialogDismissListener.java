package com.netease.wb.activity;

import android.content.DialogInterface;

import com.netease.wb.widget.NotificationBar;

/**
 * Resend: the failed task goes back to the head of the bar's queue and starts again.
 */
class WeiboDialogDismissListener implements DialogInterface.OnClickListener {
	final ErrorHandler owner;

	WeiboDialogDismissListener(ErrorHandler owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		NotificationBar.getInstance(owner.context).requeueCurrent();
	}
}
