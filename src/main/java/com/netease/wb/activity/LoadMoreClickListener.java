/*
 * Starts a load-more request for the selected tab after switching the footer to loading. Retweets
 * page from the last loaded retweet's id. Comments page from the comment page's last id, but only
 * in tabMode 0; in mode 1 only the footer changes.
 */
package com.netease.wb.activity;

import android.view.View;

import com.netease.comment.Status;
import com.netease.wb.blog.BlogApi;

class LoadMoreClickListener implements View.OnClickListener {
	final StatuesDetailActivity activity;

	LoadMoreClickListener(StatuesDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.updateFootState(true, false);

		if (activity.tabRadioGroup.getCheckedRadioButtonId() == activity.retweetRadio
				.getId()) {
			// The loading-more flag makes BlogDataCallback pass the answer to appendCommentPage
			// instead of updateTabs.
			activity.retweetsLoadingMore = true;

			// Requires a numeric retweetCount and a non-empty retweetList.
			int retweetCount = Integer
					.parseInt(activity.currentStatus.retweetCount);

			// Page size is 10 when the stored count exceeds 15, else 15; count "40" asks for 10.
			int max = retweetCount > 15 ? 10 : 15;

			activity.retweetRequestId = BlogApi.getInstance()
					.updateByNameIdFields(
							activity.currentStatus.statusId,
							max,
							((Status) activity.retweetList
									.get(activity.retweetList.size() - 1)).statusId,
							null);
		} else if (activity.tabRadioGroup.getCheckedRadioButtonId() == activity.commentRadio
				.getId()
				&& activity.tabMode == 0) {
			activity.commentsLoadingMore = true;
			activity.commentRequestId = BlogApi.getInstance()
					.queryByTwoNames(
							activity.currentStatus.statusId,
							activity.commentPage.getLastCommentId());
		}
	}
}
