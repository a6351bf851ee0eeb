/*
 * Scrolls the active timeline list back to its first row with setSelection(0) when the handled
 * view is clicked; column rank is checked first, then follow retweet, then the main list.
 */
package com.netease.wb.activity;

import android.view.View;

class TimeLineRefreshListener implements ViewClickHandler {
    final TimeLineActivity activity;

    TimeLineRefreshListener(final TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleClick(final View view) {
        if (this.activity.isColumnRank()) {
            this.activity.columnList.setSelection(0);
        } else if (this.activity.isFollowRetweet()) {
            this.activity.retweetList.setSelection(0);
        } else {
            this.activity.mainList.setSelection(0);
        }
    }
}
