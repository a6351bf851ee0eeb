/*
 * Re-evaluates tab visibility through updateTabVisibility on every position change, ignoring all
 * four arguments.
 */
package com.netease.wb.activity;

import com.netease.wb.widget.OnPositionChangedListener;

class ScrollRefreshListener implements
		OnPositionChangedListener {
	final StatuesDetailActivity activity;

	ScrollRefreshListener(StatuesDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPositionChanged(int begin, int count, int total, int state) {
		activity.updateTabVisibility();
	}
}
