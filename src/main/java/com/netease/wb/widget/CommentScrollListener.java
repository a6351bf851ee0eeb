/*
 * Scroll listener tied to a comment list. Both of its callbacks have empty bodies, so scrolling
 * and scroll-state changes cause no action here.
 */
package com.netease.wb.widget;

import android.widget.AbsListView;

class CommentScrollListener implements AbsListView.OnScrollListener {
    final CommentRetweetList list;

    CommentScrollListener(CommentRetweetList view) {
        this.list = view;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
