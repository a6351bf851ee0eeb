package com.netease.heartbeat;

import java.util.TimerTask;

/**
 * One pending call of a listener.
 */
class HeartBeatTimerTask extends TimerTask {

	final AndroidHeartBeatService owner;
	final HeartBeatListener listener;

	HeartBeatTimerTask(AndroidHeartBeatService owner, HeartBeatListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void run() {
		long next = 0;
		try {
			next = listener.onHeartBeat();
		} catch (Exception e) {
			e.printStackTrace();
		}
		owner.onFired(this, next);
	}
}
