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
		
		// Opens the timeline built by createMediaIntent.
		Intent intent = TimeLineActivity.createMediaIntent(views.context);
		views.context.startActivity(intent);
	}
}
