/*
 * Opens the paged timeline: TimeLineActivity builds the intent for the empty view's context with
 * the typePaged list type. The clicked view argument is not used.
 */
package com.netease.wb.widget;

import android.content.Intent;
import android.view.View;

import com.netease.wb.activity.AppConfig;
import com.netease.wb.activity.TimeLineActivity;

class TimeLineClickListener implements View.OnClickListener {

	final MyEmptyViews views;

	TimeLineClickListener(MyEmptyViews emptyViews) {
		views = emptyViews;
	}

	@Override
	public void onClick(View v) {
		Intent intent = TimeLineActivity.createTimelineIntent(views.context, AppConfig.typePaged);
		views.context.startActivity(intent);
	}
}
