/*
 * Opens a location view for the shown status. A venue opens the timeline venue intent. Otherwise
 * the geo text is parsed into coordinates, and together with author, text, creation time, an image
 * flag, the short link and the profile image URL it goes to BlogDetailsViewMap.
 */
package com.netease.wb.activity;

import android.content.Intent;
import android.view.View;

class LocationClickListener implements View.OnClickListener {
	final StatuesDetailActivity activity;

	LocationClickListener(StatuesDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.currentStatus != null) {
			if (activity.currentStatus.hasVenue() || activity.currentStatus.hasGeo()) {
				if (activity.currentStatus.hasVenue()) {
					Intent intent = TimeLineActivity.createVenueIntent(activity, activity.currentStatus.venue);
					activity.startActivity(intent);
				} else {
					String latitude = null;
					String longitude = null;
					if (activity.currentStatus.geo != null) {
						latitude = activity.currentStatus.geo.latitudeText;
						longitude = activity.currentStatus.geo.longitudeText;
					}
					if (activity.currentStatus.hasVenue()) {
						latitude = activity.currentStatus.venue.latText;
						longitude = activity.currentStatus.venue.lonText;
					}
					
					// Both start at 500.0, which lies outside the valid range of latitude and
					// longitude. If latitude is not numeric, both stay 500.0. If only longitude
					// fails, latitude is parsed and longitude stays 500.0.
					double geoLatitude = 500.0d;
					double geoLongitude = 500.0d;
					try {
						geoLatitude = Double.parseDouble(latitude);
						geoLongitude = Double.parseDouble(longitude);
					} catch(NumberFormatException e) {
						
					}
					// Whether an image is attached is read from the attachImage view's visibility,
					// not from the status.
					boolean isImage = (activity.attachImage.getVisibility() == View.VISIBLE);
					
					BlogStatusInfo info = new BlogStatusInfo(geoLatitude, 
							geoLongitude, 
							activity.currentStatus.user.name, 
							activity.currentStatus.textWithoutLink, 
							activity.currentStatus.createdAt, 
							"", 
							isImage, 
							activity.currentStatus.shortLink,
							activity.currentStatus.user.profileImageUrl);
					
					BlogDetailsViewMap.open(activity, info);
				}
			}
		}
	}
}
