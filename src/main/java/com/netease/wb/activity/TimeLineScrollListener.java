/*
 * Scroll listener that lets the active timeline adapter draw images only while its list is idle.
 * onScroll ignores scrolling, and onScrollStateChanged does all the work.
 */
package com.netease.wb.activity;

import android.widget.AbsListView;

class TimeLineScrollListener implements AbsListView.OnScrollListener {
    final TimeLineActivity activity;

    TimeLineScrollListener(final TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem,
                         final int visibleItemCount, final int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        // Nothing is toggled when settingValue is 3 or on the casual timeline.
        if (this.activity.settingValue != 3 && this.activity.timelineType != TimeLineAdapter
                .TYPE_CASUAL) {
            if (this.activity.isColumnRank()) {
                // While scrolling or flinging, setShowImages(false) is set and no redraw is
                // requested. Once idle, images are switched back on and notifyDataSetChanged
                // rebinds the visible rows with images enabled.
                this.activity.columnAdapter.setShowImages(this.activity.columnList.isScrollIdle());
                if (this.activity.columnList.isScrollIdle()) {
                    this.activity.columnAdapter.notifyDataSetChanged();
                }
            } else if (this.activity.isFollowRetweet()) {
                this.activity.retweetAdapter.setShowImages(this.activity.retweetList.isScrollIdle());
                if (this.activity.retweetList.isScrollIdle()) {
                    this.activity.retweetAdapter.notifyDataSetChanged();
                }
            } else {
                this.activity.mainAdapter.setShowImages(this.activity.mainList.isScrollIdle());
                if (this.activity.mainList.isScrollIdle()) {
                    this.activity.mainAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
