/*
 * Starts SuggestActivity from the empty view's context, using the intent its factory builds with
 * both options set to true.
 */
package com.netease.wb.widget;

import android.content.Intent;
import android.view.View;

import com.netease.wb.activity.SuggestActivity;

class SuggestClickListener implements View.OnClickListener {

	final MyEmptyViews views;

	SuggestClickListener(MyEmptyViews emptyViews) {
		views = emptyViews;
	}

	@Override
	public void onClick(View v) {
		Intent intent = SuggestActivity.newIntentWithOptions(views.context, true, true);
		views.context.startActivity(intent);
	}
}
