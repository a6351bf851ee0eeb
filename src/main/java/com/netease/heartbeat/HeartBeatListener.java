package com.netease.heartbeat;

/**
 * Timer callback of AndroidHeartBeatService.
 */
public interface HeartBeatListener {

	/**
	 * Called when the interval has passed.
	 * 
	 * @return the delay in ms until the next call, or 0 to stop
	 */
	public long onHeartBeat();
}
