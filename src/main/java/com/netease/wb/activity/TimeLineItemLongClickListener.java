/*
 * Opens the status context menu for a long-pressed timeline row. It finds the row index the same
 * way as TimeLineItemClickListener, skips footers and the banner row, and reads the status from
 * the active adapter. It then builds a BlogContextMenu on the matching list with that list's menu
 * listener: TweetMenuListener for column rank, RetweetMenuListener for follow retweet,
 * DefaultMenuListener for the main list.
 */
package com.netease.wb.activity;

import android.view.View;
import android.widget.AdapterView;

import com.netease.comment.Status;
import com.netease.wb.widget.BlogContextMenu;

class TimeLineItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final TimeLineActivity activity;

    TimeLineItemLongClickListener(final TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(final AdapterView parent, final View view, final int
            position, final long id) {
        // The active list's header count is taken away; the retweet list's count wins when both
        // flags are set.
        int realPos = position - this.activity.mainList.getHeaderViewsCount();
        if (this.activity.isColumnRank()) {
            realPos = position - this.activity.columnList.getHeaderViewsCount();
        }

        if (this.activity.isFollowRetweet()) {
            realPos = position - this.activity.retweetList.getHeaderViewsCount();
        }

        if (!view.equals(this.activity.mainFootView) && !view.equals(this.activity
                .columnFootView) &&
                !view.equals(this.activity.retweetFootView) && (this.activity.quickRetweetItems
                == null || realPos != 0)) {
            Status status;
            // The column and retweet adapters are used only when non-null; otherwise the status
            // comes from mainAdapter.
            if (this.activity.isColumnRank() && this.activity.columnAdapter != null) {
                status = this.activity.columnAdapter.getStatus(realPos);
            } else if (this.activity.isFollowRetweet() && this.activity.retweetAdapter != null) {
                status = this.activity.retweetAdapter.getStatus(realPos);
            } else {
                status = this.activity.mainAdapter.getStatus(realPos);
            }

            if (status != null) {
                if (this.activity.isColumnRank()) {
                    new BlogContextMenu(this.activity, this.activity.columnList, status,
                            this.activity.timelineType,
                            new TweetMenuListener(this));
                } else if (this.activity.isFollowRetweet()) {
                    new BlogContextMenu(this.activity, this.activity.retweetList, status,
                            this.activity.timelineType,
                            new RetweetMenuListener(this));
                } else {
                    new BlogContextMenu(this.activity, this.activity.mainList, status, this
                            .activity.timelineType,
                            new DefaultMenuListener(this));
                }

            }
        }
        // Returning true consumes the long press on every path, even when no menu is built, so the
        // list does not also deliver a click. TimeLineItemClickListener also calls this method
        // directly and ignores the result.
        return true;
    }
}
