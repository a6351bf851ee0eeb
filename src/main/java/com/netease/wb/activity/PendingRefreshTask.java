package com.netease.wb.activity;

import com.netease.wb.blog.BlogApi;

/**
 * Runs 2000 ms after the last postDelayedRefresh: asks the server what is new since the last home
 * refresh. TabRefreshListener takes the reply.
 */
class PendingRefreshTask implements Runnable {

	final weiboTabActivity activity;

	PendingRefreshTask(weiboTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.destroyed) {
			return;
		}
		long lastVisit = SettingActivity.getHomeLastUpdateTime(activity, System.currentTimeMillis());
		activity.unreadRequestId = BlogApi.getInstance().queryCounterByName(String.valueOf(lastVisit));
	}
}
