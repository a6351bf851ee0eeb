/*
 * Click listener that takes the follower selection screen back through the activity's goBack.
 */
package com.netease.wb.activity;

import android.view.View;

/**
 *        返回点击事件
 */
class FollowersBackClickListener implements View.OnClickListener {
	final FollowersNameSelectActivity activity;

	FollowersBackClickListener(FollowersNameSelectActivity activity) {
		this.activity = activity;
	}

	@Override
		public void onClick(View v) {
			activity.goBack();
		}
	}
