/*
 * Opens the activity's context menu for the clicked view itself.
 */
package com.netease.wb.activity;

import android.view.View;

class ContextMenuClickListener implements View.OnClickListener {
	final StatuesDetailActivity activity;

	ContextMenuClickListener(StatuesDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openContextMenu(v);
	}
}
