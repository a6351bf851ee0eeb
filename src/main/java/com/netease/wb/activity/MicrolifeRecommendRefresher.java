/*
 * Redraws the recommendation screen's tag list whenever the browse mode changes, so its rows
 * render in the new mode.
 */
package com.netease.wb.activity;

class MicrolifeRecommendRefresher implements BrowseModeChangeListener {

	final MicrolifeRecommendActivity activity;
	MicrolifeRecommendRefresher(MicrolifeRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBrowseModeChange() {
		activity.tagListView.notifyAdapterChanged();
	}
}
