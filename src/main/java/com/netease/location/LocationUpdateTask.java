package com.netease.location;

import android.location.LocationManager;
import android.os.Looper;

/**
 * Runs on its own thread so the listener callbacks are delivered to this thread's looper and not
 * the caller's.
 */
class LocationUpdateTask implements Runnable {
	
	final GeoProvider provider;
	
	LocationUpdateTask(GeoProvider geoProvider) {
		provider = geoProvider;
	}

	@Override
	public void run() {
		if (provider.locationManager != null) {
			try { 
				if(Looper.myLooper() == null) {
					Looper.prepare();
				}
				provider.looper = Looper.myLooper();
				
				provider.locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 0L, 0.0f, provider.gpsListener);
				provider.locationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 0L, 0.0f, provider.networkListener);
				// Blocks here until GeoProvider.stopLocating quits the looper.
				Looper.loop();
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
