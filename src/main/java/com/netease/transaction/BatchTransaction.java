/*
 * Sends a user-group change built from a keyword and a Vector of items through MicroblogApi, then
 * parses the reply into a list of named entities. createBatch always uses the MODIFY_USER_GROUPS
 * request code.
 */
package com.netease.transaction;

import java.util.Vector;

import com.netease.http.HttpRequest;
import com.netease.async.TaskExecutor;
import com.netease.blog.service.MicroblogApi;
import com.netease.blog.service.ResultCode;
import com.netease.comment.NamedEntity;

public class BatchTransaction extends BlogBaseTransaction {

	private String keyword;

	private Vector items;
	
	private BatchTransaction(TaskExecutor taskExecutor, int requestCode, String keyword, Vector items) {
		super(taskExecutor, requestCode);
		this.keyword = keyword;
		this.items = items;
	}

	public static BatchTransaction createBatch(TaskExecutor taskExecutor, String keyword, Vector items) {
		return new BatchTransaction(taskExecutor, MODIFY_USER_GROUPS, keyword, items);
	}

	@Override
	public void execute() {
		HttpRequest request = MicroblogApi.getInstance().modifyUserGroups(keyword, this.items);
		if (!isFinished() && request != null) {
			deliver(request);
		}
	}

	@Override
	public void parseResponse(String json) {
		// The parsed list is reported as a success whatever it is, null included, because there is
		// no error branch here.
		Object obj = NamedEntity.parseList(json);
		notifyResult(ResultCode.RESULT_SUCCESS, obj);
	}
}
