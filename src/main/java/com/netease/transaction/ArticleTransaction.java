/*
 * Reads or posts article comments through MicroblogApi, and the request code set by the factory
 * decides both the API call in execute and the parser in parseResponse. createQuery reads the
 * comments for a URL and createPagedQuery reads one page of comment threads. createSearch sends
 * content with an isReply flag for the URL. A parsed object is reported as a success, and a null
 * parse result goes to notifyError.
 */
package com.netease.transaction;

import com.netease.http.HttpRequest;
import com.netease.async.AsyncTask2;
import com.netease.async.TaskExecutor;
import com.netease.blog.service.MicroblogApi;
import com.netease.blog.service.ResultCode;
import com.netease.comment.CommentList;
import com.netease.comment.CommentThread;
import com.netease.comment.Status;

public class ArticleTransaction extends BlogBaseTransaction {
	private int page;
	private int pageSize;
	private boolean isReply;
	private String content;
	private String url;
	
	private HttpRequest result;
	
	protected ArticleTransaction(TaskExecutor taskExecutor, int requestCode) {
		super(taskExecutor, requestCode);
	}

	
	public static AsyncTask2 createQuery(TaskExecutor executor, String url) {
		ArticleTransaction at = new ArticleTransaction(executor, ARTICLE_COMMENT);
		at.url = url;
		return at;
	}
	
	public static AsyncTask2 createPagedQuery(TaskExecutor executor, String url, int page, int pageSize) {
		ArticleTransaction at = new ArticleTransaction(executor, ARTICLE_COMMENT_FLOOR);
		at.url = url;
		at.page = page;
		at.pageSize = pageSize;
		return at;
	}
	
	public static AsyncTask2 createSearch(TaskExecutor executor, String url, String content, boolean isReply) {
		ArticleTransaction at = new ArticleTransaction(executor, POST_ARTICLE_COMMENT);
		at.url = url;
		at.content = content;
		at.isReply = isReply;
		return at;
	}
	
	/**
	 * Nothing is handed on for an unknown request code or when the API returns no request.
	 */
	@Override
	public void execute() {
		switch (getRequestCode()) {
		case POST_ARTICLE_COMMENT: {
			result = MicroblogApi.getInstance().updateGentie(url, content, isReply); 
			break;
		}
		case ARTICLE_COMMENT: {
			result = MicroblogApi.getInstance().getGentie(url);
			break;
		}
		case ARTICLE_COMMENT_FLOOR: {
			result = MicroblogApi.getInstance().getGentieFloor(url, page, pageSize);
			break;
		}
		default:
			break;
		}
		if (result != null && !isFinished()) {
			deliver(result);
		}
	}
	
	@Override
	public void parseResponse(String json) {
		Object obj = null;
		switch (getRequestCode()) {
		case POST_ARTICLE_COMMENT: {
			obj = Status.fromJsonPlain(json);
			break;
		}
		case ARTICLE_COMMENT: {
			// Only the first comment is reported; an empty or null list leaves obj null and leads
			// to the error branch below.
			CommentList list = CommentList.parse(json);
			if (list != null && list.comments.length > 0)
				obj = list.comments[0];
			break;
		}
		case ARTICLE_COMMENT_FLOOR: {
			obj = CommentThread.parseComments(json);
			break;
		}
		default:
			break;
		}

		// Once the task has finished, the parsed value is dropped without any notification.
		if (!isFinished()) {
			if (obj != null) {
				notifyResult(ResultCode.RESULT_SUCCESS, obj);
			} else {
				notifyError(1048583, null);
			}
		}
	}
	
	@Override
	public boolean isRepeatable() {
		return true;
	}
}
