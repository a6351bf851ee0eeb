/*
 * Refreshes the daily hot tag list's adapter whenever the quick retweet setting is toggled; the
 * new value itself is not used.
 */
package com.netease.wb.activity;

class DailyHotToggleListener implements QuickRetweetChangeListener {
	final DailyHotActivity activity;

	DailyHotToggleListener(DailyHotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onQuickRetweetChange(boolean newStatus) {
		activity.tagListView.notifyAdapterChanged();
	}
	
}
