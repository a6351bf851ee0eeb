/*
 * Passes comment and retweet list results from the message dispatcher to the owning
 * CommentRetweetList. Each handler acts only when requestId equals list.requestId, so responses to
 * a superseded request are dropped. Success applies the data and then calls finishLoading. Errors
 * toast errorInfo and then call finishLoading, so the loading state ends either way.
 */
package com.netease.wb.widget;

import android.widget.Toast;

import com.netease.comment.Status;
import com.netease.wb.blog.MessageDispatcher;

class CommentRetweetListener extends MessageDispatcher {

	final CommentRetweetList list;

	CommentRetweetListener(CommentRetweetList commentRetweetList) {
		super();
		list = commentRetweetList;
	}

	@Override
	public void onStatusComments(int requestId, Status[] results) {
		// The four success handlers are identical; the since-id variants go through the same
		// applyData call as full loads.
		if (list.requestId == requestId) {
			list.applyData(results);
			list.finishLoading();
		}
	}

	@Override
	public void onStatusRetweets(int requestId, Status[] results) {
		if (list.requestId == requestId) {
			list.applyData(results);
			list.finishLoading();
		}
	}

	@Override
	public void onStatusCommentsSinceId(int requestId, Status[] results) {
		if (list.requestId == requestId) {
			list.applyData(results);
			list.finishLoading();
		}
	}

	@Override
	public void onStatusRetweetsSinceId(int requestId, Status[] results) {
		if (list.requestId == requestId) {
			list.applyData(results);
			list.finishLoading();
		}
	}
	
	@Override
	public void onStatusCommentsError(int requestId, int statusCode, String errorInfo) {
		// statusCode is ignored by all four error handlers; only the server's errorInfo text
		// reaches the user.
		if (list.requestId == requestId) {
			Toast.makeText(list.context,
					errorInfo,
					Toast.LENGTH_SHORT).show();
			list.finishLoading();
		}
	}

	@Override
	public void onStatusRetweetsError(int requestId, int statusCode, String errorInfo) {
		if (list.requestId == requestId) {
			Toast.makeText(list.context,
					errorInfo,
					Toast.LENGTH_SHORT).show();
			list.finishLoading();
		}
	}

	@Override
	public void onStatusCommentsSinceIdError(int requestId, int statusCode, String errorInfo) {
		if (list.requestId == requestId) {
			Toast.makeText(list.context,
					errorInfo,
					Toast.LENGTH_SHORT).show();
			list.finishLoading();
		}
	}

	@Override
	public void onStatusRetweetsSinceIdError(int requestId, int statusCode, String errorInfo) {
		if (list.requestId == requestId) {
			Toast.makeText(list.context,
					errorInfo,
					Toast.LENGTH_SHORT).show();
			list.finishLoading();
		}
	}
}
