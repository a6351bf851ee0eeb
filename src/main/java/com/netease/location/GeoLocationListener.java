package com.netease.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.netease.config.app.Logger;

/**
 * Shared by the GPS and network registrations. It only records that some fix arrived.
 */
class GeoLocationListener implements LocationListener {
	
	final GeoProvider provider;

	GeoLocationListener(GeoProvider geoProvider) {
		provider = geoProvider;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location == null) {
			Logger.log("GeoProvider", "received location is null");
		} else {
			Logger.log("GeoProvider",  "received location is " + location.getProvider());
			// The fix itself is not stored; GeoProvider reads the last known location after its
			// wait.
			provider.locationReceived = true;
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		Logger.log("GeoProvider", "onProviderDisabled " + provider);
	}

	@Override
	public void onProviderEnabled(String provider) {
		Logger.log("GeoProvider", "onProviderEnabled " + provider);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
}
