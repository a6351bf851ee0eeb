/*
 * Removes the comment row at its stored index from the list's adapter when BlogContextMenu reports
 * action 5; every other action, including the ACTION_0 sent on failure, is ignored.
 */
package com.netease.wb.widget;

import com.netease.comment.Status;

class DeleteCommentCallback implements ItemActionListener {
	final CommentItemLongClickListener listener;
	final int position;
	DeleteCommentCallback(CommentItemLongClickListener commentitemlongclicklistener, int i) {
		listener = commentitemlongclicklistener;
		position = i;
	}
	@Override
	public void onItemAction(int action, Status blog) {
		switch (action) {
		case 5:
			listener.list.adapter.removeAt(position);
		}
	}
}
