package com.netease.async;

/**
 * Overall listener interface for async tasks.
 */
public interface TaskListener {
	/**
	 * Indicates some progress while the task is being executed.
	 * 
	 * @param request
	 *            - request code
	 * @param id
	 *            - id of task in the execution
	 * @param loaded
	 *            - amount of data processed
	 * @param all
	 *            - amount of data to process
	 */
	public void onRawEvent(int request, int id, int loaded, int all);

	/**
	 * Event reported by the task.
	 * 
	 * @param event
	 * @param code
	 * @param info1
	 * @param info2
	 */
	public void onEvent(int event, int code, int info1, Object info2);

	/**
	 * Event apart from {@code onRawEvent} and {@code onEvent}.
	 * 
	 * @param event
	 * @param code
	 * @param info1
	 * @param info2
	 */
	public void onOtherEvent(int event, int code, int info1, Object info2);

}
