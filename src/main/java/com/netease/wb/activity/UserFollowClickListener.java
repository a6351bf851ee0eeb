package com.netease.wb.activity;

import android.view.View;

import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;

/**
 * Follows or unfollows the user of a search row; the request id goes into lastPosition, which
 * SearchCallback compares on success.
 */
class UserFollowClickListener implements View.OnClickListener {
	final UserAdapter adapter;

	UserFollowClickListener(UserAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		FollowItemTag tag = (FollowItemTag) v.getTag();
		adapter.activity.showProgress(adapter.activity.getString(R.string.operating));
		if (tag.following)
			adapter.activity.lastPosition = BlogApi.getInstance().deleteByThreeStrings(tag.userId, tag.screenName, null);
		else
			adapter.activity.lastPosition = BlogApi.getInstance().updateByThreeStrings(tag.userId, tag.screenName, null);
	}
}
