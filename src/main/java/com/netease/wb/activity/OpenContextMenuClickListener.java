/*
 * Opens the context menu anchored on moreButton, whatever view was clicked, but only when a status
 * is shown and moreBusy is false.
 */
package com.netease.wb.activity;

import android.view.View;

class OpenContextMenuClickListener implements
		View.OnClickListener {
	final StatuesDetailActivity activity;

	OpenContextMenuClickListener(StatuesDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.currentStatus != null && !activity.moreBusy) {
			activity.openContextMenu(activity.moreButton);
		}
	}
}
