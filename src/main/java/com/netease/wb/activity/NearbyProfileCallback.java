/*
 * Writes the geocoded address for the nearby screen into its address view. When the formatted text
 * differs from the text already shown, titleChanged is set, so the map tab is reset the next time
 * it opens.
 */
package com.netease.wb.activity;

import com.netease.comment.Place;
import com.netease.wb.blog.MessageDispatcher;

class NearbyProfileCallback extends MessageDispatcher {
	
	final NearbyActivity activity;
	NearbyProfileCallback(NearbyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onGeocode(int requestId, Place place) {
		if (activity.addressView != null) {
			String title = activity.formatAddress(place);
			if (title != null) {
				if (!activity.addressView.getText().equals(title)) {
					activity.titleChanged = true;
				}
				activity.addressView.setText(title);
			}
		}
	}
}
