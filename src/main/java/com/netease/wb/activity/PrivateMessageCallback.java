/*
 * Reports the result of sending a direct message from PrivateMessageActivity. Both outcomes show a
 * toast, dismiss the progress dialog and unregister sendListener from BlogApi. Only success
 * finishes the activity; after an error it stays open and the toast shows the server's message.
 */
package com.netease.wb.activity;

import android.widget.Toast;

import com.netease.comment.DirectMessage;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;

class PrivateMessageCallback extends MessageDispatcher {
	final PrivateMessageActivity activity;

	PrivateMessageCallback(PrivateMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSendDirectMessage(int requestId, DirectMessage msg) {
		Toast.makeText(activity, activity.getString(R.string.private_msg_sended),
				Toast.LENGTH_SHORT).show();
		activity.dismissProgress();
		BlogApi.getInstance()
				.removeListener(activity.sendListener);
		activity.finish();
	}

	@Override
	public void onSendDirectMessageError(int requestId, int errorCode, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT)
				.show();
		activity.dismissProgress();
		BlogApi.getInstance()
				.removeListener(activity.sendListener);
	}

}
