/*
 * Bridges the heartbeat manager to the push client: each tick runs the client's liveness check,
 * then asks for the next tick after the interval in seconds plus 20 seconds.
 */
package com.netease;

import com.netease.heartbeat.HeartBeatListener;

class HeartbeatTask implements HeartBeatListener {
	final MblogPushClient owner;

	HeartbeatTask(MblogPushClient parent) {
		owner = parent;
	}

	@Override
	public long onHeartBeat() {
		owner.onHeartbeat();
		return owner.interval * 1000 + 20000;
	}
}
