/*
 * On click, starts whatever activity the TimeLineActivity-built intent names, using the empty
 * view's context. The clicked view argument is not used.
 */
package com.netease.wb.widget;

import android.content.Intent;
import android.view.View;

import com.netease.wb.activity.TimeLineActivity;

class HomeTimeLineClickListener implements View.OnClickListener {

	final MyEmptyViews views;

	HomeTimeLineClickListener(MyEmptyViews emptyViews) {
		views = emptyViews;
	}

	@Override
	public void onClick(View v) {
		
		// Opens the follow-retweet timeline.
		Intent intent = TimeLineActivity.createFollowRetweetIntent(views.context);
		views.context.startActivity(intent);
	}
}
