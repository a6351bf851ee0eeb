package com.netease.async;

import java.util.concurrent.ThreadFactory;

/**
 * Daemon threads for the task pool, so pending tasks do not keep the process alive.
 */
class TaskThreadFactory implements ThreadFactory {

	public Thread newThread(Runnable r) {
		Thread t = new Thread(r, "TaskExecutor");
		t.setDaemon(true);
		return t;
	}
}
