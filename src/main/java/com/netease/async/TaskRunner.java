package com.netease.async;

/**
 * Runs one task on a pool thread; a task that throws is told through onError and completed.
 */
class TaskRunner implements Runnable {

	final BaseTask task;

	TaskRunner(BaseTask task) {
		this.task = task;
	}

	public void run() {
		try {
			task.finish();
		} catch (Exception e) {
			e.printStackTrace();
			task.onError(e);
			if (task.getExecutor() != null) {
				task.getExecutor().completeTask(task);
			}
		}
	}
}
