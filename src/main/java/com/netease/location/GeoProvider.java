package com.netease.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.netease.comment.Place;
import com.netease.config.app.HeartBeatManager;
import com.netease.config.app.Logger;

/**
 * Gets a one-off position by starting GPS and network updates on a background looper thread,
 * waiting for any fix, and then reading the providers' last known locations.
 */
public class GeoProvider {
	
	private final int updateInterval = 1000;

	private Location lastLocation = null;
	
	LocationManager locationManager=null;
	
	GeoLocationListener gpsListener = new GeoLocationListener(this);
	GeoLocationListener networkListener = new GeoLocationListener(this);
	
	Looper looper = null;
	boolean locationReceived=false;
	private Context context;
	public static Place instance = null;
	
	public GeoProvider(Context context){
		locationManager = (LocationManager)	context.getSystemService(Context.LOCATION_SERVICE);
		this.context = context;
	}
	
	/**
	 * Blocks the caller for up to about 10 seconds, polling 10 times at 1000 ms. Returns
	 * {latitude, longitude} as strings, or null when neither provider has a location.
	 */
	public String[] getCoordinates() {
		this.startLocating();
		
		int count = 10;
		while(!locationReceived && count > 0) {
			Logger.log("GeoProvider", "b:" + locationReceived + " | count:" + count);
			HeartBeatManager.getInstance().sleep(1000L);
			count --;
		}
		
		try {
			long now = System.currentTimeMillis();
			lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (lastLocation != null) {
				Logger.log("GeoProvider", "gpsProvider latitude" + lastLocation.getLatitude() + "gpsProvider Long" + lastLocation.getLongitude());
			}
			
			// A GPS fix that is missing or older than 60 s (60 * 1000 ms before now) is replaced
			// by the network provider's last known location.
			if (lastLocation == null || lastLocation.getTime() < now - 60 * 1000) {
				lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (lastLocation != null) {
					Logger.log("GeoProvider", "networkProvider latitude" + lastLocation.getLatitude() + "networkProvider Long" + lastLocation.getLongitude());
				} else {
					lastLocation = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Removing both listeners and quitting the looper lets Looper.loop() return, so the
		// background thread can finish.
		this.stopLocating();
		
		String[] coord = null;
		
		if (lastLocation != null) {
			coord = new String[] { String.valueOf(lastLocation.getLatitude()), String.valueOf(lastLocation.getLongitude()) };
		}
		
		return coord;
	}
	
	public void startLocating() {		
		locationReceived = false;
		// The background thread sets looper once it has prepared one; stopLocating skips the quit
		// while it is still null.
		looper = null;
		Thread backThread = new Thread(new LocationUpdateTask(this), "getLocalThread");
		backThread.start();
	}
	
	public void stopLocating() {
		if (locationManager != null) {
			locationManager.removeUpdates(gpsListener);
			locationManager.removeUpdates(networkListener);
		}
		if (looper != null) {
			looper.quit();
		}
	}
}
