package com.netease.wb.activity;

import com.netease.comment.ActivityItem;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;

/**
 * Takes the reply to setupSizeMode's request: the start pictures for this screen size are stored
 * for the welcome screen. It removes itself once its request is answered.
 */
class StatusListener extends MessageDispatcher {

	final weiboTabActivity activity;

	StatusListener(weiboTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onWelcomePics(int requestId, ActivityItem[] items) {
		if (requestId == activity.sizeMode) {
			BlogApi.getInstance().removeListener(this);
			if (items != null) {
				activity.storeItems(items);
			}
		}
	}

	@Override
	public void onWelcomePicsError(int requestId, int errorCode, String msg) {
		if (requestId == activity.sizeMode) {
			BlogApi.getInstance().removeListener(this);
		}
	}
}
