/*
 * Forwards each click to the activity's click delegate, and drops the click when no delegate is
 * set.
 */
package com.netease.wb.activity;

import android.view.View;

class BaseClickListener implements View.OnClickListener {
	final ActivityBase activity;

	BaseClickListener(ActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.clickDelegate != null) {
			activity.clickDelegate.handleClick(v);
		}
	}
}
