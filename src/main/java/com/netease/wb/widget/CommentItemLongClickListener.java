/*
 * Opens a BlogContextMenu when a comment row in CommentRetweetList is long-pressed, skipping the
 * footer view. The menu gets a DeleteCommentCallback bound to the row index, so a delete result
 * removes that row.
 */
package com.netease.wb.widget;

import android.view.View;
import android.widget.AdapterView;

import com.netease.comment.Status;
import com.netease.wb.activity.AppConfig;

class CommentItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final CommentRetweetList list;

	CommentItemLongClickListener(CommentRetweetList commentRetweetList) {
		list = commentRetweetList;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		if (!view.equals(list.footerView)) {
			Status blog = (Status) list.adapter.getItem(position);
			// The value passed in BlogContextMenu's position slot is typeExtraA, or typeExtraB
			// when list.mode is 1; the row index goes only to DeleteCommentCallback.
			int type = AppConfig.typeExtraA;
			if (blog != null) {
				if (list.mode == 1)
					type = AppConfig.typeExtraB;
				new BlogContextMenu(list.context, list, blog, type, new DeleteCommentCallback(this, position));
			}
		}
		// Returning true consumes the long press in every case, including the footer and empty
		// items.
		return true;
	}

}
