/*
 * Forwards a click to the empty view's retry callback; nothing happens when no callback is set.
 */
package com.netease.wb.widget;

import android.view.View;

class EmptyRetryClickListener implements View.OnClickListener {

	final MyEmptyViews views;

	EmptyRetryClickListener(MyEmptyViews emptyViews) {
		views = emptyViews;
	}

	@Override
	public void onClick(View v) {
		if(views.callback!=null)
			views.callback.onRetry();
	}
}
