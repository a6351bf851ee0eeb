/*
 * On long press of a row tagged with a Status, opens BlogContextMenu on contentLayout for that
 * status. The menu type follows the selected tab, and a RemoveItemCallback lets the menu's result
 * remove the row.
 */
package com.netease.wb.activity;

import android.view.View;

import com.netease.comment.Status;
import com.netease.wb.widget.BlogContextMenu;

class StatusLongClickListener implements
		View.OnLongClickListener {
	final StatuesDetailActivity activity;

	StatusLongClickListener(StatuesDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		Status tag = (Status) v.getTag();
		// Untagged views return false, so the long press is not consumed.
		if (tag == null) {
			return false;
		}
		int type = AppConfig.typeExtraA;
		if (activity.tabRadioGroup.getCheckedRadioButtonId() == activity.retweetRadio.getId()) {
			type = AppConfig.typeExtraB;
		} else if (activity.tabRadioGroup.getCheckedRadioButtonId() == activity.commentRadio.getId()) {
			type = AppConfig.typeExtraA;
		}
		new BlogContextMenu(activity, activity.contentLayout,
				tag, type, new RemoveItemCallback(this, v));
		return true;
	}
}
