/*
 * Copies favorite changes made from a status context menu onto the shown Status and repaints the
 * discovery list; actions other than 3 and 4 are ignored.
 */
package com.netease.wb.activity;

import com.netease.comment.Status;
import com.netease.wb.widget.ItemActionListener;

class DiscoveryChildMenuListener implements ItemActionListener{

	final DiscoveryChildLongClickListener owner;
	DiscoveryChildMenuListener(DiscoveryChildLongClickListener owner){
		this.owner = owner;
	}
	@Override
	public void onItemAction(int action, Status data) {
		// 4: removed from favorites, 3: added to favorites
		if (action == 4) {
			// The Status is changed in place, so the adapter shows the new state once notified.
			data.favorited = false;
			owner.activity.tagListAdapter.notifyDataSetChanged();
		} else if (action == 3) {
			data.favorited = true;
			owner.activity.tagListAdapter.notifyDataSetChanged();
		}
	}

}
