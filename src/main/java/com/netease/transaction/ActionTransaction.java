/*
 * Runs a tweet-rank request through MicroblogApi for a given action type and value, and turns the
 * JSON reply into the statuses of a TweetList. The constructor is private, so the static factory
 * is the only way to build one. execute builds the request and hands it on, and parseResponse
 * later reports the parsed statuses as a success.
 */
package com.netease.transaction;

import com.netease.http.HttpRequest;
import com.netease.async.AsyncTask2;
import com.netease.async.TaskExecutor;
import com.netease.blog.service.MicroblogApi;
import com.netease.blog.service.ResultCode;
import com.netease.comment.TweetList;

public class ActionTransaction extends BlogBaseTransaction {

	private int actionType;
	private int actionValue;
	
	HttpRequest result;

	private ActionTransaction(TaskExecutor taskExecutor, int requestCode, int actionType, int actionValue) {
		super(taskExecutor, requestCode);
		this.actionType = actionType;
		this.actionValue = actionValue;
	}

	public static AsyncTask2 createAction(TaskExecutor taskExecutor, int requestCode, int actionType, int actionValue) {
		return new ActionTransaction(taskExecutor, requestCode , actionType, actionValue);
	}

	@Override
	public void execute() {
		
		result = MicroblogApi.getInstance().getTweetRank(
				actionType, actionValue);
		
		if (!isFinished()) {
			deliver(result);
		}

	}

	@Override
	public void parseResponse(String json) {

		notifyResult(ResultCode.RESULT_SUCCESS, TweetList.parse(json).getStatuses());
	}

	/**
	 * Equality looks only at the request code, so two actions with different types or values still
	 * compare equal.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean eq = false;
		if (obj == null || !(obj instanceof ActionTransaction)) {
			return eq;
		}
		ActionTransaction tObj = (ActionTransaction) obj;

		if (getRequestCode() == tObj.getRequestCode()) {
			eq = true;
		}

		return eq;
	}

}
