/*
 * Forwards location timeline replies to the map activity. The full fetch and the since-id fetch
 * both deliver statuses to onStatusesFetched. Both error callbacks pass the request id and message
 * to onRequestError and drop the error code.
 */
package com.netease.wb.activity;

import com.netease.comment.Status;
import com.netease.wb.blog.MessageDispatcher;

class NearbyWebViewMapCallback extends MessageDispatcher {

	final NearbyWebViewMap map;

	NearbyWebViewMapCallback(NearbyWebViewMap map) {
		this.map = map;
	}

	@Override
	public void onLocationTimelineError(int requestId, int errorCode, String errorMsg) {
		map.onRequestError(requestId, errorMsg);
	}

	@Override
	public void onLocationTimelineSinceIdError(int requestId, int errorCode, String errorMsg) {
		map.onRequestError(requestId, errorMsg);
	}

	@Override
	public void onLocationTimeline(int requestId, Status[] statuses) {
		map.onStatusesFetched(requestId, statuses);
	}

	@Override
	public void onLocationTimelineSinceId(int requestId, Status[] statuses) {
		map.onStatusesFetched(requestId, statuses);
	}
}
