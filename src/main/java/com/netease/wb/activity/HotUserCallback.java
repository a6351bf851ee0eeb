/*
 * Dispatcher callbacks for hot users: a result is appended to the adapter and the progress
 * indicator is dismissed, while an error only shows its message.
 */
package com.netease.wb.activity;

import com.netease.comment.User;
import com.netease.wb.blog.MessageDispatcher;

class HotUserCallback extends MessageDispatcher {
	final HotUserActivity activity;

	HotUserCallback(HotUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHotUsers(int transactionID, User[] userList) {
		activity.adapter.appendAll(userList);
		activity.dismissProgress();
	}

	@Override
	public void onHotUsersError(int transactionID, int errorCode, String errorMessage) {
		activity.showError(errorMessage);
	}

}
