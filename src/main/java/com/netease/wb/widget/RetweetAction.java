/*
 * Task that shows a progress notice with the retweet_blog string and adds the id returned by
 * queryByTwoNamesFourFlags for the blog's statusId to pendingIds. It registers the requestListener
 * with BlogApi only when no ids are pending yet.
 */
package com.netease.wb.widget;

import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;

class RetweetAction implements NotificationTask {

	final BlogMenuItemClickListener owner;

	RetweetAction(BlogMenuItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void start() {
		if (owner.item.pendingIds.size() == 0) {
			BlogApi.getInstance().addListener(owner.item.requestListener);
		}
		NotificationBar.getInstance(owner.item.context).showProgress(
				owner.item.context.getString(R.string.retweet_blog));
		owner.item.pendingIds.add(BlogApi.getInstance().queryByTwoNamesFourFlags(owner.item.blog.statusId, "", false, false, false,
				true));
	}

}
