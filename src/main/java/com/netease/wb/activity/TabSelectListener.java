package com.netease.wb.activity;

import android.app.Activity;

import com.netease.wb.widget.TextSelectListener;

/**
 * Called when the current tab is selected again: its page scrolls back to the top.
 */
class TabSelectListener implements TextSelectListener {

	final weiboTabActivity activity;

	TabSelectListener(weiboTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(String tag) {
		Activity current = activity.getCurrentActivity();
		if (current instanceof ActivityBase) {
			((ActivityBase) current).scrollToTop();
		}
	}
}
