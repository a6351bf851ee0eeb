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
	public void onRequest268(int requestId, int errorCode, String errorMsg) {
		map.onRequestError(requestId, errorMsg);
	}

	@Override
	public void onRequest269(int requestId, int errorCode, String errorMsg) {
		map.onRequestError(requestId, errorMsg);
	}

	@Override
	public void onPayload268(int requestId, Status[] statuses) {
		map.onStatusesFetched(requestId, statuses);
	}

	@Override
	public void onPayload269(int requestId, Status[] statuses) {
		map.onStatusesFetched(requestId, statuses);
	}
}
