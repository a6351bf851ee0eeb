package com.netease.async;

import com.netease.util.TaskResult;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks and routes their results. Tasks are kept by id from add until they are completed;
 * each one runs (finish, then execute) on a thread of its own from a cached pool, since some
 * tasks sleep for a long time. Results and events reach the task found under the id they carry.
 * An executor holds one AsyncCallback, which every AsyncTask2 it accepts gets as its callback.
 */
public class TaskExecutor {

	final Hashtable tasks = new Hashtable();
	AsyncCallback callback;
	final ExecutorService pool;

	public TaskExecutor() {
		pool = Executors.newCachedThreadPool(new TaskThreadFactory());
	}

	/** Runs its tasks on this many threads; with one they run in the order submitted. */
	protected TaskExecutor(int threads) {
		pool = Executors.newFixedThreadPool(threads, new TaskThreadFactory());
	}

	/** Sets the callback of the tasks to come and starts it (HttpRequestHandler starts its connector). */
	public void add(AsyncCallback callback) {
		this.callback = callback;
		callback.onBegin();
	}

	/** Keeps the task and runs it. */
	public void add(BaseTask task) {
		push(task);
		pool.execute(new TaskRunner(task));
	}

	public void submit(BaseTask task) {
		add(task);
	}

	/** Keeps the task without running it. */
	public void push(BaseTask task) {
		task.setExecutor(this);
		if (task instanceof AsyncTask2 && callback != null) {
			((AsyncTask2) task).setCallback(callback);
		}
		tasks.put(new Short(task.getId()), task);
	}

	/** Runs a task that is not kept, such as a SimpleTask carrying a result. */
	public void post(BaseTask task) {
		pool.execute(new TaskRunner(task));
	}

	/** A copy, so callers may cancel while they walk it. */
	public Vector getTasks() {
		return new Vector(tasks.values());
	}

	public BaseTask getTask(short id) {
		return (BaseTask) tasks.get(new Short(id));
	}

	/** Drops the task and marks it finished; an AsyncTask2 then tells its callback. */
	public void completeTask(BaseTask task) {
		tasks.remove(new Short(task.getId()), task);
		task.onStart();
	}

	public void complete(BaseTask task) {
		completeTask(task);
	}

	public void remove(BaseTask task) {
		completeTask(task);
	}

	public void removeTask(BaseTask task) {
		completeTask(task);
	}

	/** Completes the task with this id without a result. */
	public void cancel(short id) {
		BaseTask task = getTask(id);
		if (task != null) {
			completeTask(task);
		}
	}

	/** Runs the task with this id once more (the next step of a task that is not done). */
	public void releaseTask(short id) {
		BaseTask task = getTask(id);
		if (task != null) {
			pool.execute(new TaskRunner(task));
		}
	}

	public void remove(short id) {
		releaseTask(id);
	}

	/** Completes every task. */
	public void cancelAllTasks() {
		Enumeration e = getTasks().elements();
		while (e.hasMoreElements()) {
			completeTask((BaseTask) e.nextElement());
		}
	}

	public void clear() {
		cancelAllTasks();
	}

	public void dispatchResult(Short id, Object payload, TaskResult[] results) {
		onResult(id, payload, results);
	}

	public void notifyResult(Short id, Object payload, TaskResult[] results) {
		onResult(id, payload, results);
	}

	/** Hands the result to the waiting task; a result for a task no longer kept is dropped. */
	public void onResult(Short id, Object payload, TaskResult[] results) {
		BaseTask task = (BaseTask) tasks.get(id);
		if (task instanceof AsyncTask2) {
			((AsyncTask2) task).handleResult(payload, results);
		}
	}

	public void notifyError(short id, int code, Object data) {
		BaseTask task = getTask(id);
		if (task instanceof AsyncTask2) {
			((AsyncTask2) task).handleEvent(code, data);
		}
	}

	public void notifyProgress(short id, int loaded, int total) {
		BaseTask task = getTask(id);
		if (task instanceof AsyncTask2) {
			((AsyncTask2) task).reportProgress(loaded, total);
		}
	}
}
