package com.netease.wb.activity;

import com.netease.comment.Status;
import com.netease.wb.blog.MessageDispatcher;

/**
 * First and further pages share one error path and one update path. The request id is passed
 * through unchanged.
 */
class NearbyWebViewMapCallback extends MessageDispatcher {

	final NearbyWebViewMap map;

	NearbyWebViewMapCallback(NearbyWebViewMap map) {
		this.map = map;
	}

	@Override
	public void onGetNearbyStatusesError(int requestId, int errorCode, String errorMsg) {
		NearbyWebViewMap.showError(map, requestId, errorMsg);
	}

	@Override
	public void onGetMoreNearbyStatusesError(int requestId, int errorCode, String errorMsg) {
		NearbyWebViewMap.showError(map, requestId, errorMsg);
	}

	@Override
	public void onGetNearbyStatuses(int requestId, Status[] statuses) {
		NearbyWebViewMap.updateLocations(map, requestId, statuses);
	}

	@Override
	public void onGetMoreNearbyStatuses(int requestId, Status[] statuses) {
		NearbyWebViewMap.updateLocations(map, requestId, statuses);
	}
}
