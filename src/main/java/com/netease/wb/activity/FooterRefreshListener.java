/*
 * On confirm, restores the load-more footer on the active timeline list and starts loading again.
 * The column-rank list is checked first, then the follow-retweet list, then the main list, so each
 * call touches one list only.
 */
package com.netease.wb.activity;

import com.netease.wb.widget.ConfirmCallback;

class FooterRefreshListener implements ConfirmCallback {
    final TimeLineActivity activity;

    FooterRefreshListener(final TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        if (this.activity.isColumnRank()) {
            // Any empty footer is removed first. The load-more footer is added only when no view
            // with that list's footer tag is already present and the timeline is not special,
            // which keeps a second copy off the list.
            if (this.activity.columnEmptyFooter != null) {
                this.activity.columnList.removeFooterView(this.activity.columnEmptyFooter);
            }

            if (this.activity.columnList.findViewWithTag("columnfoot") == null && !this
                    .activity.isSpecialTimeline()) {
                this.activity.columnList.addFooterView(this.activity.columnFootView);
            }
        } else if (this.activity.isFollowRetweet()) {
            if (this.activity.retweetEmptyFooter != null) {
                this.activity.retweetList.removeFooterView(this.activity.retweetEmptyFooter);
            }

            if (this.activity.retweetList.findViewWithTag("retweetfoot") == null && !this
                    .activity.isSpecialTimeline()) {
                this.activity.retweetList.addFooterView(this.activity.retweetFootView);
            }
        } else {
            if (this.activity.mainEmptyFooter != null) {
                this.activity.mainList.removeFooterView(this.activity.mainEmptyFooter);
            }

            if (this.activity.mainList.findViewWithTag("footview") == null && !this.activity
                    .isSpecialTimeline()) {
                this.activity.mainList.addFooterView(this.activity.mainFootView);
            }
        }

        this.activity.hideEmptyView();
        this.activity.startRefresh(true);
    }
}
