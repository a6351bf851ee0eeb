/*
 * Refreshes the discovery tag list's adapter whenever the quick retweet setting is toggled; the
 * new value itself is not used.
 */
package com.netease.wb.activity;

class DiscoveryToggleListener implements QuickRetweetChangeListener{

	final DiscoveryActivity activity;
	DiscoveryToggleListener(DiscoveryActivity activity){
		this.activity = activity;
	}
	@Override
	public void onQuickRetweetChange(boolean newStatus) {
		activity.tagListView.notifyAdapterChanged();
		
	}

}
