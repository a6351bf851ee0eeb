/*
 * A task whose execute hands its stored task id, payload and result array to its executor's
 * dispatchResult, and whose onError ignores errors.
 */
package com.netease.async;

import com.netease.util.TaskResult;

/**
 * Task that hands a given result to its executor.
 */
public class SimpleTask extends BaseTask {

	Short taskId;
	Object payload;
	TaskResult results[];

	@Override
	public void execute() {
		getExecutor().dispatchResult(taskId, payload, results);
	}

	public SimpleTask(TaskExecutor executor,  Short taskId, Object payload, TaskResult[] results){
		// Passes request code -1, and BaseTask still draws this task's own id from its counter,
		// apart from taskId.
		super(executor, -1);
		this.taskId = taskId;
		this.payload = payload;
		this.results = results;
	}
	@Override
	public void onError(Exception e){
	}
	
}
