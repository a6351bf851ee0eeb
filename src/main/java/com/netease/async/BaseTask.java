package com.netease.async;

/**
 * Basic implementation of tasks run by a {@code TaskExecutor}.
 */
public abstract class BaseTask {
	/**
	 * For requests purpose
	 */
	protected int requestCode;
	/**
	 * Id ranging 0-998 returned by {@code nextId}
	 */
	private short id;

	static short idCounter = 0;

	/**
	 * Return next short id, wrapping around after 998
	 * 
	 * @return
	 */
	private static synchronized short nextId() {
		// Resets at 999, so ids run 0 to 998: after 998 is returned the next call gives 0, and ids
		// repeat after 999 creations.
		if (idCounter >= 999)
			idCounter = 0;
		return idCounter++;
	}

	/**
	 * Execute this task.
	 */
	public abstract void execute();

	TaskExecutor executor;

	protected BaseTask(TaskExecutor executor, int requestCode) {
		this.requestCode = requestCode;
		// The id is drawn once here and never changes for this task.
		id = nextId();
		this.executor = executor;

	}

	/**
	 * Forwards an event to the listener, if any.
	 * 
	 * @param what
	 * @param arg1
	 * @param arg2
	 * @param payload
	 */
	protected void notifyListener(int what, int arg1, int arg2, Object payload) {
		if (listener != null)
			listener.onEvent(what, arg1, arg2, payload);
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	/**
	 * Handles errors of the task.
	 */
	public abstract void onError(Exception error);

	/**
	 * Marks the task as finished.
	 */
	public void onStart() {
		// isFinished reports true from the moment onStart runs.
		finished = true;
	}

	/**
	 * Forwards an event to the listener's {@code onOtherEvent}, if any.
	 * 
	 * @param what
	 * @param arg1
	 * @param arg2
	 * @param payload
	 */
	public void notifyAltListener(int what, int arg1, int arg2, Object payload) {
		if (listener != null)
			listener.onOtherEvent(what, arg1, arg2, payload);
	}

	public void finish() {
		// Runs the task first, then completes it in the executor; AsyncTask2 overrides this to
		// skip completion.
		execute();
		executor.completeTask(this);
	}

	/**
	 * Default progress report notification, forwarded with the request code and
	 * the task id.
	 */
	public void notifyProgress(int progress, int give) {
		// The task id travels as the raw event's id, with the request code as the request.
		if (listener != null)
			listener.onRawEvent(requestCode, getId(), progress, give);
	}

	public void setExecutor(TaskExecutor executor) {
		this.executor = executor;
	}

	public TaskExecutor getExecutor() {
		return executor;
	}

	public TaskListener getListener() {
		return listener;
	}

	public short getId() {
		return id;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public boolean isFinished() {
		return finished;
	}

	/**
	 * Whether the task may be run again; only some transactions say so.
	 */
	public boolean isRepeatable() {
		return false;
	}

	TaskListener listener;
	private boolean finished;

}
