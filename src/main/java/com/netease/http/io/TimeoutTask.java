package com.netease.http.io;

import com.netease.heartbeat.HeartBeatListener;
import com.netease.config.app.Logger;

/**
 * Heartbeat callback: when the socket timeout fires, it wakes threads waiting on the response
 * buffer's monitor (the
 * buffer array that PipeInputStream.read waits on).
 */
class TimeoutTask implements HeartBeatListener{
	final HttpSocket socket;
	private int timeout;

	public TimeoutTask(HttpSocket httpSocket, int timeout) {
		socket = httpSocket;
		// A negative timeout falls back to the socket's timeoutMillis.
		if (timeout < 0) {
			this.timeout = socket.timeoutMillis;
		} else {
			this.timeout = timeout;
		}
	}
	
	@Override
	public long onHeartBeat() {
		if (socket.responseBuffer != null) {
			if (socket.debug) {
				Logger.error("HttpSocket", "socket timeout expires!");
			}
			// The flag is set under the same lock as notifyAll, so a woken waiter sees it.
			synchronized (socket.responseBuffer.buffer) {
				socket.setReading(true);
				socket.responseBuffer.buffer.notifyAll();
			}
		}

		return 0;
	}
}
