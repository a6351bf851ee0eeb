/*
 * Redraws the daily hot tag list when the browse mode setting changes, by asking its list view to
 * refresh its adapter.
 */
package com.netease.wb.activity;

class DailyHotRefreshListener implements SettingObserver {

	final DailyHotActivity activity;

	DailyHotRefreshListener(DailyHotActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onBrowseModeChange() {
		activity.tagListView.notifyAdapterChanged();
	}
}
