/*
 * Requests the welcome pictures for an account name and password through MicroblogApi, and parses
 * the reply into a list of ActivityItem objects. The only factory sets WELCOME_PICS. Both execute
 * and parseResponse switch on the requestCode field and do nothing for other codes.
 */
package com.netease.transaction;

import com.netease.http.HttpRequest;
import com.netease.async.AsyncTask2;
import com.netease.async.TaskExecutor;
import com.netease.blog.service.MicroblogApi;
import com.netease.blog.service.ResultCode;
import com.netease.comment.ActivityItem;

public class FetchAccountTransaction extends BlogBaseTransaction {

	String account;
	String password;
	HttpRequest result;

	protected FetchAccountTransaction(TaskExecutor taskExecutor, int requestCode) {
		super(taskExecutor, requestCode);
	}

	public static AsyncTask2 createQueryAccount(TaskExecutor executor, String name, String password) {
		FetchAccountTransaction at = new FetchAccountTransaction(executor, WELCOME_PICS);
		at.account = name;
		at.password = password;

		return at;
	}

	@Override
	public void execute() {
		switch (requestCode) {
		case WELCOME_PICS: {
			result = MicroblogApi.getInstance().getWelcomePics(account, password);
			break;
		}

		default:
			break;
		}
		// The request is handed on only when the API built one and the task has not finished.
		if (result != null && !isFinished()) {
			deliver(result);
		}
	}

	@Override
	public void parseResponse(String json) {
		switch (requestCode) {
		case WELCOME_PICS: {
			// The parsed list is reported as a success with no null check, so whatever parseList
			// returns reaches the listener.
			notifyResult(ResultCode.RESULT_SUCCESS,
					ActivityItem.parseList(json));
			break;
		}

		default:
			break;
		}
	}

	@Override
	public void onEvent(int eventCode, Object data) {
		super.onEvent(eventCode, data);
	}

}
