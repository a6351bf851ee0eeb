/*
 * Scroll listener for the session list whose two callbacks do nothing, so attaching it changes
 * nothing about scrolling or loading.
 */
package com.netease.wb.activity;

import android.widget.AbsListView;

class MessageSessionScrollListener implements AbsListView.OnScrollListener {

    final MessageSessionActivity activity;

    MessageSessionScrollListener(MessageSessionActivity activity)
    {
      this.activity = activity;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
        int totalItemCount)
    {
    }
  };
