/*
 * When run, clears the map activity's detailOpening flag; it holds no other state.
 */
package com.netease.wb.activity;

class NearbyWebViewMapResetTask implements Runnable {

	final NearbyWebViewMap map;
	NearbyWebViewMapResetTask(NearbyWebViewMap map) {
		this.map = map;
	}
	
	@Override
	public void run() {
		map.detailOpening = false;
	}
}
