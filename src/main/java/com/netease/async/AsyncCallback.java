package com.netease.async;

public abstract class AsyncCallback{

	/**
	 * Called when a task delivers a result.
	 * 
	 * @param result
	 * @param task
	 */
	public abstract void onTaskResult(Object result, BaseTask task);


	/**
	 * Called from the task's {@code onStart}.
	 * 
	 * @param task
	 */
	public abstract void onTaskComplete(BaseTask task);

	/**
	 * Initialization for callback itself
	 */
	public abstract void onBegin();
	/**
	 * Set only by the constructor and shared with subclasses.
	 */
	protected TaskExecutor executor;
	/**
	 * Constructor of callback.
	 * @param executor
	 */
	public AsyncCallback(TaskExecutor executor)
	{
		this.executor = executor;
	}
}
