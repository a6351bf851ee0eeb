/*
 * Redraws the recommendation screen's tag list whenever quick retweet is switched, whether it was
 * turned on or off.
 */
package com.netease.wb.activity;

class MicrolifeRecommendRefreshCallback implements QuickRetweetChangeListener {

	final MicrolifeRecommendActivity activity;
	
	MicrolifeRecommendRefreshCallback(MicrolifeRecommendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onQuickRetweetChange(boolean on) {
		activity.tagListView.notifyAdapterChanged();
	}
}
