/*
 * Click listener that leaves the guide by opening the main tab through the activity.
 */
package com.netease.wb.activity;

import android.view.View;

/**
 * 点击进入主界面
 */
class GuideNextClickListener implements View.OnClickListener {
	final GuideActivity activity;

	GuideNextClickListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openMainTab();
	}
}
