/*
 * Dispatcher callbacks for hot topics: success clears the loading flag and indicator, shows the
 * topics and records the current time for the account through LatestInfoStore with code 4; an
 * error only shows its message.
 */
package com.netease.wb.activity;

import com.netease.comment.TrendItem;
import com.netease.wb.app.LatestInfoStore;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.provider.AccountManager;

class HotTopicCallback extends MessageDispatcher {
	final HotTopicActivity activity;

	HotTopicCallback(HotTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRecommendedTrendsSince(int transactionID, TrendItem[] tList) {
		activity.loading = false;
		activity.showTopics(tList);
		activity.setLoadingState(false);

		LatestInfoStore.saveLatestInfo(activity, AccountManager
				.getInstance(activity).getAccount(), String.valueOf(System
				.currentTimeMillis()), 4);
	}

	@Override
	public void onRecommendedTrendsSinceError(int transactionID, int errorCode, String errorMessage) {
		activity.showError(errorMessage);
	}
}
