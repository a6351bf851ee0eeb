/*
 * Gives a plain click the same action as a long press by passing the view to
 * commentLongClickListener.
 */
package com.netease.wb.activity;

import android.view.View;

class LongPressTriggerListener implements View.OnClickListener {
	final StatuesDetailActivity activity;

	LongPressTriggerListener(StatuesDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.commentLongClickListener.onLongClick(v);
	}
}
