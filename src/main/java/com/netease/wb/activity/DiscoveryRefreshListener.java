/*
 * Redraws the discovery tag list when the browse mode setting changes by asking its list view to
 * refresh its adapter.
 */
package com.netease.wb.activity;

class DiscoveryRefreshListener implements SettingObserver {

	final DiscoveryActivity activity;

	DiscoveryRefreshListener(DiscoveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBrowseModeChange() {
		activity.tagListView.notifyAdapterChanged();
	}
	
}
