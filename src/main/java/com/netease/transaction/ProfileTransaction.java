/*
 * Fetches a link preview for a user id and token through MicroblogApi and parses the reply into an
 * Article. The request code is always LINK_PREVIEW, set in the constructor, and both execute and
 * parseResponse check it before acting.
 */
package com.netease.transaction;

import com.netease.http.HttpRequest;
import com.netease.async.TaskExecutor;
import com.netease.blog.service.MicroblogApi;
import com.netease.blog.service.ResultCode;
import com.netease.comment.Article;
import com.netease.d.json.JsonException;

public class ProfileTransaction extends BlogBaseTransaction {

	private String userId;
	private String token;
	
	protected ProfileTransaction(TaskExecutor taskExecutor, String userId, String token) {
		super(taskExecutor, LINK_PREVIEW);
		this.userId = userId;
		this.token = token;
	}

	public static ProfileTransaction createProfile(TaskExecutor taskExecutor, String userId, String token) {
		return new ProfileTransaction(taskExecutor, userId, token);
	}

	@Override
	public void execute() {
		if (getRequestCode() == LINK_PREVIEW) {
			HttpRequest result = MicroblogApi.getInstance().getLinkPreview(userId, token);
			if (!isFinished() && result != null) {
				deliver(result);
			}
		}
	}

	@Override
	public void parseResponse(String json) {
		if (getRequestCode() == LINK_PREVIEW) {
			Article obj = null;
			// A JSON parse failure is printed and leaves obj null, so the listener gets
			// notifyError instead of a result.
			try {
				obj = new Article(json);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			
			if (!isFinished()) {
				if (obj != null) {
					notifyResult(ResultCode.RESULT_SUCCESS, obj);
				} else {
					notifyError(1048583, null);
				}
			}
		}
	}
}
