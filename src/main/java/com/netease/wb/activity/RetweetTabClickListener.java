/*
 * Opens the comment/retweet tab screen on its retweet tab, index 1, with the Status from the
 * clicked view's tag serialized to JSON.
 */
package com.netease.wb.activity;

import android.view.View;

import com.netease.comment.Status;

class RetweetTabClickListener implements View.OnClickListener {
	final BlogItemHolder owner;

	RetweetTabClickListener(BlogItemHolder owner) {
	  this.owner = owner;
  }

	@Override
	public void onClick(View v) {
		Status status = (Status) v.getTag();
		String strStatus = Status.toJsonString(status);
		CommentRetweetTabActivity.start(owner.context, strStatus, 1);
	}
}
