package com.netease.wb.activity;

/**
 * Runnable form of loadNearby, for posting or scheduling.
 */
class NearbyRefreshTask implements Runnable {

	final NearbyActivity activity;
	
	NearbyRefreshTask(NearbyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.showShakeTips();
	}
}
