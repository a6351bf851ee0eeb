package com.netease.wb.activity;

/**
 * Runnable form of showShakeTips, for posting or scheduling.
 */
class NearbyShakeTipsTask implements Runnable {

	final NearbyActivity activity;
	
	NearbyShakeTipsTask(NearbyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.showShakeTips();
	}
}
