package com.netease.wb.activity;

import com.netease.wb.blog.MessageDispatcher;

/**
 * A completed login (for example after switching account) starts a new session, so the unread
 * check runs again for it.
 */
class MessageListener extends MessageDispatcher {

	final weiboTabActivity activity;

	MessageListener(weiboTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLogin(int requestId) {
		activity.postDelayedRefresh();
	}
}
