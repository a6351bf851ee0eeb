package com.netease.wb.activity;

import android.content.DialogInterface;

import com.netease.wb.widget.NotificationBar;

/**
 * Wait for send: keeps the failed post in the outbox, ends the task and updates the outbox
 * notification.
 */
class WeiboDialogRefreshListener implements DialogInterface.OnClickListener {
	final ErrorHandler owner;

	WeiboDialogRefreshListener(ErrorHandler owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.copyImageToCache();
		owner.saveToWaitForSend();
		owner.showWaitForSendTip();
		NotificationBar.getInstance(owner.context).dismissLater();
		weiboTabActivity.refreshUnreadCount(owner.context);
	}
}
