package com.netease.wb.activity;

import com.netease.comment.Status;
import com.netease.wb.blog.MessageDispatcher;

/**
 * A status the user posted (a new post, a retweet or a comment) changes what is new, so the
 * unread check runs again.
 */
class SyncListener extends MessageDispatcher {

	final weiboTabActivity activity;

	SyncListener(weiboTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPublishStatus(int requestId, Status status) {
		activity.postDelayedRefresh();
	}

	@Override
	public void onRetweetStatus(int requestId, Status status) {
		activity.postDelayedRefresh();
	}

	@Override
	public void onCommentStatus(int requestId, Status status) {
		activity.postDelayedRefresh();
	}
}
