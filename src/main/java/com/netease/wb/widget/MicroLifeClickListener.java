/*
 * Opens weiboTabActivity with the "microlife" action as a new task. Any activities above an
 * existing instance are cleared.
 */
package com.netease.wb.widget;

import android.content.Intent;
import android.view.View;

import com.netease.wb.activity.weiboTabActivity;

class MicroLifeClickListener implements View.OnClickListener {

	final MyEmptyViews views;

	MicroLifeClickListener(MyEmptyViews emptyViews) {
		views = emptyViews;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(views.context, weiboTabActivity.class);
		intent.setAction("microlife");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		views.context.startActivity(intent); 
	}
}
