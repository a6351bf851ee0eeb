/*
 * When run, appends the map activity's statuses field to its results, reading the field at that
 * moment.
 */
package com.netease.wb.activity;

class NearbyWebViewMapRefreshTask implements Runnable {

	final NearbyWebViewMap map;

	NearbyWebViewMapRefreshTask(NearbyWebViewMap map) {
		this.map = map;
	}

	@Override
	public void run() {
		map.appendResults(map.statuses);
	}
}
