/*
 * Opens the retweet compose screen for the Status in the clicked view's tag, passing its ids, the
 * quoted author and its own author.
 */
package com.netease.wb.activity;

import android.view.View;

import com.netease.comment.Status;
import com.netease.location.CommonUtils;

class ReplyClickListener implements View.OnClickListener {
	final BlogItemHolder owner;

	ReplyClickListener(BlogItemHolder owner) {
	  this.owner = owner;
  }

	@Override
	public void onClick(View v) {
		final Status status = (Status) v.getTag();
		if (status != null) {
			String contentDefault = null;
			// For a status that itself quotes another, the draft starts with its author and text
			// to keep the chain: author amy with text nice gives " ||@amy:nice"; otherwise there
			// is no default text.
			if (!CommonUtils.isEmpty(status.rootInReplyToStatusId)) {
				contentDefault = " ||@" + status.user.name + ":" + status.text;
			}
			SendBlogActivity.startRetweet(owner.context, status.statusId, status.rootInReplyToStatusId, status.rootInReplyToUserName,
					status.user.name, contentDefault, status);
		}
	}
}
