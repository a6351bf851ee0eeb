/*
 * Turns location search results for PostLocationList into list updates and PostLocationHandler
 * messages. A location fix stores latitude and longitude and starts a nearby search. Venue results
 * go to historyList when searchMode is above 1 and to nearbyList otherwise. Each outcome is
 * reported as an empty message whose code the handler acts on.
 */
package com.netease.wb.activity;

import android.view.View;

import com.netease.comment.Place;
import com.netease.wb.blog.MessageDispatcher;

class PostLocationCallback extends MessageDispatcher {
	final PostLocationList activity;

	PostLocationCallback(PostLocationList activity) {
		this.activity = activity;
	}

	@Override
	public void onVenuesError(int requestId, int errorCode,
			String message) {
		// Values above 1 are reported as MSG_MORE_FAILED, which the handler answers by
		// decrementing searchMode; other values give MSG_ERROR.
		if (activity.searchMode > 1) {
			activity.locationListener.sendEmptyMessage(PostLocationHandler.MSG_MORE_FAILED);
		} else
			activity.locationListener.sendEmptyMessage(PostLocationHandler.MSG_ERROR);
	}

	@Override
	public void onGoogleLocationError(int requestId, int errorCode, String message) {
		activity.locationListener.sendEmptyMessage(PostLocationHandler.MSG_ERROR);
	}

	@Override
	public void onVenues(int requestId, Place[] locations) {
		System.out.println("vis.length:" + locations.length);
		// With searchMode above 1, the new page replaces historyList; the handler then appends it
		// to the adapter and clears it.
		if (activity.searchMode > 1 && locations != null && locations.length > 0) {
			activity.historyList.clear();
			for (Place location : locations)
				activity.historyList.add(location);
			activity.locationListener.sendEmptyMessage(PostLocationHandler.MSG_MORE_LOADED);
		} else {
			if (locations != null && locations.length > 0) {
				activity.nearbyList.clear();
				for (Place location : locations)
					activity.nearbyList.add(location);
				// A fresh adapter is built over nearbyList here; the handler attaches it to the
				// list view on MSG_LOCATIONS_LOADED.
				activity.listAdapter = new LocationAdapter(activity,
						activity.nearbyList);
				activity.locationListener.sendEmptyMessage(PostLocationHandler.MSG_LOCATIONS_LOADED);
				activity.loadMoreText.setVisibility(View.VISIBLE);
			}
			// An empty array reaches this branch in either mode and is reported as MSG_NO_MORE.
			if (locations.length == 0) {
				activity.locationListener.sendEmptyMessage(PostLocationHandler.MSG_NO_MORE);
			}
		}
	}

	@Override
	public void onGoogleLocation(int requestId, String[] values) {
		// values[0] is parsed as latitude and values[1] as longitude, e.g. {"30.2", "120.1"}; with
		// fewer than two values no search is started.
		if (values != null && values.length >= 2) {

			activity.latitude = Double.valueOf(values[0]);
			activity.longitude = Double.valueOf(values[1]);
			activity.searchNearby(activity.keyword);
		}
	}
}
