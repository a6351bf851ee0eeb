/*
 * Click handler that moves the hot user list to its first row, doing nothing before the list
 * exists.
 */
package com.netease.wb.activity;

import android.view.View;

class ScrollToTopListener implements ViewClickHandler {
	final HotUserActivity activity;

	ScrollToTopListener(HotUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleClick(View v) {
		if (activity.listView != null) {
			activity.listView.setSelection(0);
		}
	}
}
