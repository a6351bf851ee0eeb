/*
 * Reacts to the context menu result for one list row. On action 5 it removes the row view from
 * contentLayout, drops its Status from the list of the selected tab and rebuilds the tabs.
 */
package com.netease.wb.activity;

import android.view.View;

import com.netease.comment.Status;
import com.netease.wb.widget.ItemActionListener;

class RemoveItemCallback implements ItemActionListener {
	final View view;
	final StatusLongClickListener outer;

	RemoveItemCallback(StatusLongClickListener outer, View view) {
		this.outer = outer;
		this.view = view;
	}

	@Override
	public void onItemAction(int action, Status status) {
		// 5: the item was deleted
		if (action == 5) {
			outer.activity.contentLayout.removeView(view);
			Object tag = view.getTag();
			// The Status is the view's tag, as StatusLongClickListener reads it; with neither tab
			// selected, only the view is removed.
			if (tag instanceof Status) {
				if (outer.activity.tabRadioGroup.getCheckedRadioButtonId() == outer.activity.retweetRadio.getId()) {
					outer.activity.retweetList.remove(tag);
				} else if (outer.activity.tabRadioGroup.getCheckedRadioButtonId() == outer.activity.commentRadio.getId()) {
					outer.activity.commentList.remove(tag);
				}
			}
			outer.activity.updateTabs();
		}
	}
}
