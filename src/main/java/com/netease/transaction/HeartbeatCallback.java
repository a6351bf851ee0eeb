/*
 * Lets the heartbeat manager trigger HeartbeatTransaction.sendHeartbeat, returning 0 every time.
 */
package com.netease.transaction;

import com.netease.heartbeat.HeartBeatListener;

class HeartbeatCallback implements HeartBeatListener {
	final HeartbeatTransaction owner;
	HeartbeatCallback(HeartbeatTransaction owner) {
		this.owner = owner;
	}

	@Override
	public long onHeartBeat() {
		owner.sendHeartbeat();
		return 0;
	}

}
