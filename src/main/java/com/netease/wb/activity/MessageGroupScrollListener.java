/*
 * Scroll listener for the message group screen whose two callbacks are both empty, so scrolling
 * triggers no loading or other reaction here.
 */
package com.netease.wb.activity;

import android.widget.AbsListView;

class MessageGroupScrollListener implements  AbsListView.OnScrollListener {
    final MessageGroupActivity activity;
    
    MessageGroupScrollListener(MessageGroupActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
