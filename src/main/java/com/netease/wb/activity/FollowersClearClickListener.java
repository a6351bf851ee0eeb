/*
 * Click listener that removes all text from the follower search input.
 */
package com.netease.wb.activity;

import android.view.View;

/**
 *        清除按钮点击事件
 */
class FollowersClearClickListener implements View.OnClickListener {
	final FollowersNameSelectActivity activity;

	FollowersClearClickListener(FollowersNameSelectActivity activity) {
		this.activity = activity;
	}

	@Override
		public void onClick(View v) {
			activity.searchInput.setText("");
		}
	}
