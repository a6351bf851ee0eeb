/*
 * Runnable that tells the PullListView's scroll listener, when one is set, that scrolling is idle.
 */
package com.netease.wb.widget;

import android.widget.AbsListView;

class ScrollStateNotifier implements Runnable {
	final PullListView list;

	ScrollStateNotifier(PullListView list) {
		this.list = list;
	}

	@Override
	public void run() {
		if (list.scrollListener != null) {
			list.scrollListener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
	}

}
