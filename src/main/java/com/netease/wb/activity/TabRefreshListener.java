package com.netease.wb.activity;

import android.app.Activity;

import com.netease.comment.UnreadCounts;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.service.WeiboNotifier;
import com.netease.wb.widget.TabTitleBar;

/**
 * Takes the reply to PendingRefreshTask. New statuses show the home badge until the next top
 * refresh of the home timeline, and the messages page's tabs show theirs; while the app is in the
 * background the counts are also posted as notifications.
 */
class TabRefreshListener extends MessageDispatcher {

	final weiboTabActivity activity;

	TabRefreshListener(weiboTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLatestReminds(int requestId, UnreadCounts counts) {
		if (requestId != activity.unreadRequestId || counts == null || activity.destroyed) {
			return;
		}
		activity.unreadRequestId = 0;
		activity.lastCount = counts.follows;
		if (counts.follows > 0) {
			TimeLineActivity.needShowBadge = true;
			activity.myHomeBadge.show();
		}
		// The messages page, once open, shows the badge of each of its tabs with something new.
		Activity messages = ActivityStackManager.getInstance().findActivityByTag(weiboTabActivity.TAB_MESSAGE);
		if (messages instanceof MessageMgrActivity) {
			TabTitleBar bar = ((MessageMgrActivity) messages).getTabBar();
			bar.setBadgeVisible(MessageMgrActivity.TAB_AT_ME, counts.mentions + counts.mentionsAt > 0);
			bar.setBadgeVisible(MessageMgrActivity.TAB_COMMENT_TO_ME, counts.comments > 0);
			bar.setBadgeVisible(MessageMgrActivity.TAB_MESSAGE, counts.messages > 0);
		}
		if (ActivityStackManager.getInstance().isInBackground()) {
			WeiboNotifier.getInstance(activity).notifyCounts(counts.mentions, counts.followers, counts.messages, counts.follows, counts.comments, counts.collects, counts.mentionsAt);
		}
	}

	@Override
	public void onLatestRemindsError(int requestId, int errorCode, String msg) {
		if (requestId == activity.unreadRequestId) {
			activity.unreadRequestId = 0;
		}
	}
}
