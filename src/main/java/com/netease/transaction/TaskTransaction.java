/*
 * Wraps an ImSocket in a task with request code 1007. Its execute only calls the socket's onBegin,
 * which create must have set beforehand. The result, error and event callbacks ignore whatever
 * they receive, so this task reports nothing itself.
 */
package com.netease.transaction;

import com.netease.async.AsyncTask2;
import com.netease.async.TaskExecutor;
import com.netease.buffer.ImSocket;
import com.netease.util.TaskResult;

public class TaskTransaction extends AsyncTask2 {
	ImSocket task;

	protected TaskTransaction(TaskExecutor te, int requestCode) {
		super(te, requestCode);
	}

	public static TaskTransaction create(TaskExecutor te, ImSocket task) {
		TaskTransaction instance = new TaskTransaction(te, 1007);
		instance.task = task;
		return instance;
	}

    @Override
	public void execute() {
		task.onBegin();
	}

    @Override
    public void onError(Exception paramException) {
    }

    @Override
    public void onResult(Object paramObject, TaskResult[] paramArrayOfTaskResult) {
    }

    @Override
    public void onEvent(int code, Object paramObject) {
    }
}
