/*
 * Footer click handler that requests the next page for whichever tab is checked in the detail
 * activity. It puts the footer into its loading state, sets the matching loading-more flag, and
 * stores the returned request id on the activity. Retweets and tab mode 1 comments use the
 * statusId of the last loaded item as the cursor, while tab mode 0 comments use the comment page's
 * last comment id.
 */
package com.netease.wb.activity;

import android.view.View;

import com.netease.comment.Status;
import com.netease.wb.blog.BlogApi;

class StatuesDetailLoadMoreListener implements View.OnClickListener {
    StatuesDetailLoadMoreListener(StatuesDetailActivity activity) {
        this.activity = activity;
    }

    final StatuesDetailActivity activity;

    @Override
    public void onClick(View v) {
        // Runs first and for every click; if the comment tab is checked with a tabMode other than
        // 0 or 1, it is the only thing that happens.
        activity.updateFootState(true, false);
        if (activity.tabRadioGroup.getCheckedRadioButtonId() == activity.retweetRadio.getId()) {
            activity.retweetsLoadingMore = true;
            // The count is held as a string and parsed here. A count above 15 requests 10 items,
            // otherwise 15: 40 gives 10 and 12 gives 15.
            int retweetCount = Integer.parseInt(activity.currentStatus.retweetCount);
            // Assumes retweetList is non-empty, because the cursor is the statusId of its last
            // element.
            activity.retweetRequestId = BlogApi.getInstance().updateByNameIdFields(
              activity.currentStatus.statusId,
              retweetCount > 15 ? 10 : 15,
              ((Status) activity.retweetList.get(activity.retweetList.size() - 1)).statusId,
              null);
        } else if (activity.tabRadioGroup.getCheckedRadioButtonId() == activity.commentRadio.getId() && activity.tabMode == 0) {
            activity.commentsLoadingMore = true;
            // In tab mode 0 comments page on from the last loaded floor. In mode 1 they use the same
            // cursor scheme as retweets.
            activity.commentRequestId = BlogApi.getInstance().queryByTwoNames(activity.currentStatus.statusId, activity.commentPage.getLastCommentId());
        } else if (activity.tabRadioGroup.getCheckedRadioButtonId() == activity.commentRadio.getId() && activity.tabMode == 1) {
            // Comment count is parsed the same way and uses the same 10-or-15 page size rule as
            // retweets.
            activity.commentsLoadingMore = true;
            int commentCount = Integer.parseInt(activity.currentStatus.commentsCount);
            // Assumes commentList is non-empty, because the cursor is the statusId of its last
            // element.
            activity.commentRequestId = BlogApi.getInstance().queryByNameIdFields(
              activity.currentStatus.statusId,
              commentCount > 15 ? 10 : 15,
              ((Status) activity.commentList.get(activity.commentList.size() - 1)).statusId,
              null
            );
        }
    }
}
