/*
 * Opens the comment compose screen for the Status in the clicked view's tag, passing its id, the
 * quoted post's id and author, and the Status itself.
 */
package com.netease.wb.activity;

import android.view.View;

import com.netease.comment.Status;

class CommentSendClickListener implements View.OnClickListener {
	final BlogItemHolder owner;

	CommentSendClickListener(BlogItemHolder owner) {
	  this.owner = owner;
  }

	@Override
	public void onClick(View v) {
		final Status blog = (Status) v.getTag();
		if (blog != null)
			SendBlogActivity.startComment(owner.context, blog.statusId, blog.rootInReplyToStatusId, blog.rootInReplyToUserName, null, blog);
	}
}
