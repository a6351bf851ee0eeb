/*
 * Opens the comment/retweet tab screen on its comment tab, index 0, with the Status from the
 * clicked view's tag serialized to JSON.
 */
package com.netease.wb.activity;

import android.view.View;

import com.netease.comment.Status;

class CommentTabClickListener implements View.OnClickListener {
	final BlogItemHolder owner;

	CommentTabClickListener(BlogItemHolder owner) {
	  this.owner = owner;
  }

	@Override
	public void onClick(View v) {
		final Status status = (Status) v.getTag();
		String strStatus = Status.toJsonString(status);
		CommentRetweetTabActivity.start(owner.context, strStatus, 0);
	}
}
