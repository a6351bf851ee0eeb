/*
 * Downloader contract: start it, register Callback objects, schedule callbacks at a millisecond
 * value or over a start–end range, and set a speed limit.
 */
package com.netease.config;

public interface Downloader {
	
	public void start();

	public void addCallback(Callback callback);

	public void scheduleCallback(Callback callback, long millis);

	public void scheduleRange(Callback callback, long start, long end);

	public void setSpeedLimit(long limit);
}
