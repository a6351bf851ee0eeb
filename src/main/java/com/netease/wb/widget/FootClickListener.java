/*
 * Click handler that makes a PullListViewWithFoot start loading more, passing its pendingMessage.
 */
package com.netease.wb.widget;

import android.view.View;

class FootClickListener implements View.OnClickListener {

	final PullListViewWithFoot foot;

	FootClickListener(PullListViewWithFoot foot) {
		this.foot = foot;
	}

	@Override
	public void onClick(View view) {
		foot.startLoadMore(foot.pendingMessage);
	}
}
