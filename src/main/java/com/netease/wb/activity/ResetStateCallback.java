/*
 * Resets both tabs to first-load with no load-more running and replaces the comment page with an
 * empty CommentList. It then calls deleteByName with statusId and stores the returned id in
 * pendingRequestId, the id that onShowStatus matches.
 */
package com.netease.wb.activity;

import com.netease.comment.CommentList;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.widget.Callback;

class ResetStateCallback implements Callback {
	final StatuesDetailActivity activity;

	ResetStateCallback(StatuesDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDone() {
		activity.commentsFirstLoad = true;
		activity.retweetsFirstLoad = true;
		activity.commentsLoadingMore = false;
		activity.retweetsLoadingMore = false;
		activity.commentPage = null;
		activity.commentPage = new CommentList();
		activity.pendingRequestId = BlogApi.getInstance().deleteByName(activity.statusId);
	}
}
