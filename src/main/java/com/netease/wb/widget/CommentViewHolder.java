/*
 * Caches the three views of one comment row, so CommentAdapter can rebind a recycled row without
 * repeating findViewById.
 */
package com.netease.wb.widget;

import android.widget.TextView;

class CommentViewHolder {
	TextView userNameView;
	TextView timeView;
	RichTextView contentView;
	final CommentAdapter adapter;

	CommentViewHolder(CommentAdapter commentadapter) {
		adapter = commentadapter;
	}
}
