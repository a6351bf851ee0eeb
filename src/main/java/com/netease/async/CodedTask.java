package com.netease.async;

import com.netease.util.TaskResult;

/**
 * Task whose results and events are handled by codes returned from
 * {@code #getResultCode} and {@code #getEventCode}.
 */
public abstract class CodedTask extends AsyncTask2 {
	/**
	 * Marks the task as carried out successfully; the task is completed in
	 * its executor.
	 */
	public static final short CODE_SUCCESS = 0;

	/**
	 * Marks a task failure.
	 */
	public static final short CODE_FAILURE = 1;
	
	/**
	 * Final and empty because handleResult is overridden and never calls it; results go through
	 * getResultCode.
	 */
	@Override
	public final void onResult(Object result, TaskResult[] results) {

	}

	/**
	 * Determining what has to be done with a result.
	 * 
	 * @param result
	 * @return CODE_SUCCESS - complete the task in the executor,
	 *         CODE_FAILURE - release the task by its id
	 */
	public abstract short getResultCode(Object result);

	protected CodedTask(TaskExecutor executor, int requesetCode) {
		super(executor, requesetCode);
	}

	/**
	 * Determining what has to be done with an event.
	 * 
	 * @param code
	 * @param payload
	 * @return CODE_SUCCESS - complete the task in the executor
	 */
	public abstract short getEventCode(int code, Object payload);

	@Override
	public final void onEvent(int event, Object payload) {

	}

	@Override
	protected void handleResult(Object result, TaskResult[] results) {
		// Any code other than CODE_SUCCESS, not only CODE_FAILURE, releases the task by id.
		if (getResultCode(result) == CODE_SUCCESS)
			executor.completeTask(this);
		else
			executor.releaseTask(getId());
	}

	@Override
	public void handleEvent(int evetn, Object payload) {
		// Only CODE_SUCCESS completes the task; onEvent is never called.
		if (getEventCode(evetn, payload) == CODE_SUCCESS)
			executor.completeTask(this);
		// otherwise the task stays in the executor
	}

}
