package com.netease.wb.activity;

import android.view.View;

import com.netease.wb.blog.BlogApi;

class StatuesDetailLoadMoreListener implements View.OnClickListener {
    StatuesDetailLoadMoreListener(StatuesDetailActivity activity) {
        this.activity = activity;
    }

    final StatuesDetailActivity activity;

    @Override
    public void onClick(View v) {
        // The footer is switched before the request goes out.
        activity.updateFootState(true, false);
        if (activity.tabRadioGroup.getCheckedRadioButtonId() == activity.retweetRadio.getId()) {
            activity.retweetLoading = true;
            // parseInt throws if the count string is null or not numeric.
            int retweetCount = Integer.parseInt(activity.currentStatus.retweetCount);
            activity.retweetRequestId = BlogApi.getInstance().fetchRetweets(
              activity.currentStatus.statusId,
              retweetCount > 15 ? 10 : 15,
              activity.retweetList.get(activity.retweetList.size() - 1).statusId,
              null);
        } else if (activity.tabRadioGroup.getCheckedRadioButtonId() == activity.commentRadio.getId() && activity.tabMode == 0) {
            activity.commentLoading = true;
            // In tab mode 0 comments page by number. In mode 1 they use the same cursor scheme as
            // retweets.
            activity.commentRequestId = BlogApi.getInstance().fetchCommentsByPage(activity.currentStatus.statusId, activity.commentPage.nextPage());
        } else if (activity.tabRadioGroup.getCheckedRadioButtonId() == activity.commentRadio.getId() && activity.tabMode == 1) {
            activity.commentLoading = true;
            int commentCount = Integer.parseInt(activity.currentStatus.commentsCount);
            activity.commentRequestId = BlogApi.getInstance().fetchComments(
              activity.currentStatus.statusId,
              commentCount > 15 ? 10 : 15,
              activity.commentList.get(activity.commentList.size() - 1).statusId,
              null
            );
        }
    }
}
