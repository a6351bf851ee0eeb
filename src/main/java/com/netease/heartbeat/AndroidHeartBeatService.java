package com.netease.heartbeat;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * Timer service: each listener has at most one pending call. addListenerWithInterval (re)schedules
 * it, removeListener cancels it, and a listener that answers a positive delay is called again
 * after that delay.
 */
public class AndroidHeartBeatService {

	private static AndroidHeartBeatService instance;

	final Context context;
	final Timer timer = new Timer("HeartBeat", true);
	final Map pending = new HashMap();

	private AndroidHeartBeatService(Context context) {
		this.context = context;
	}

	public static synchronized AndroidHeartBeatService getInstance(Context context) {
		if (instance == null) {
			instance = new AndroidHeartBeatService(context);
		}
		return instance;
	}

	public synchronized void addListenerWithInterval(HeartBeatListener listener, long interval) {
		removeListener(listener);
		HeartBeatTimerTask task = new HeartBeatTimerTask(this, listener);
		pending.put(listener, task);
		timer.schedule(task, Math.max(0, interval));
	}

	public synchronized void removeListener(HeartBeatListener listener) {
		HeartBeatTimerTask task = (HeartBeatTimerTask) pending.remove(listener);
		if (task != null) {
			task.cancel();
		}
	}

	/** Called by a task that has run: schedules the next call when it is still the current one. */
	synchronized void onFired(HeartBeatTimerTask task, long next) {
		if (pending.get(task.listener) == task) {
			pending.remove(task.listener);
			if (next > 0) {
				addListenerWithInterval(task.listener, next);
			}
		}
	}
}
