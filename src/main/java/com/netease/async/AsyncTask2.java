/*
 * Adds an optional AsyncCallback to BaseTask: deliver passes a result to it, and onStart marks the
 * task finished before calling the callback's onTaskComplete. handleResult and handleEvent run the
 * subclass hooks onResult and onEvent, then complete the task in its executor.
 */
package com.netease.async;

import com.netease.util.TaskResult;

public abstract class AsyncTask2 extends BaseTask {

	
	public void setCallback(AsyncCallback callback) {
		this.callback = callback;
	}

	/**
	 * Handles the result of the task.
	 * 
	 * @param result
	 * @param results
	 */
	public abstract void onResult(Object result, TaskResult[] results);

	protected void deliver(Object result) {
		if (callback != null)
			callback.onTaskResult(result, this);
	}

	public abstract void onEvent(int event, Object payload);

	public void onProgress(int p, int max) {

	}
	
	protected void handleResult(Object result, TaskResult[] results) {
		onResult(result, results);
		executor.completeTask(this);
	}

	protected void reportProgress(int p, int max) {
		onProgress(p, max);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (callback != null) {
			callback.onTaskComplete(this);
		}
	}

	@Override
	public void finish() {
		// Unlike BaseTask.finish, this only runs execute; completing the task in the executor is
		// left to handleResult or handleEvent.
		execute();
	}

	public void handleEvent(int event, Object payload) {
		onEvent(event, payload);
		executor.completeTask(this);
	}

	public AsyncCallback callback;

	protected void recycle() {
		executor.releaseTask(getId());
	}

	protected AsyncTask2(TaskExecutor executor, int requestCode) {
		super(executor, requestCode);
	}

}
