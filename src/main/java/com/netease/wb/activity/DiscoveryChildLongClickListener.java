/*
 * Opens a context menu for a long-pressed status in the discovery list. Menu actions go to a
 * DiscoveryChildMenuListener, which updates favorites and repaints the list.
 */
package com.netease.wb.activity;

import android.view.View;
import android.widget.ExpandableListAdapter;

import com.netease.comment.Status;
import com.netease.wb.widget.BlogContextMenu;
import com.netease.wb.widget.taglistview.OnChildItemLongClickListener;

class DiscoveryChildLongClickListener implements OnChildItemLongClickListener{

	final DiscoveryActivity activity;
	DiscoveryChildLongClickListener(DiscoveryActivity activity){
		this.activity = activity;
	}
	@Override
	public void onChildItemLongClick(int groupPosition, int childPosition,
			ExpandableListAdapter parent, View view, long id) {

		// the last child of each group is the "see more" item, which has no menu
		if (childPosition != parent.getChildrenCount(groupPosition) - 1) {
			// Every group uses the hot item type for the menu, and the cast to Status holds for
			// every row except see-more.
			new BlogContextMenu(activity, activity.tagListView, (Status) parent
					.getChild(groupPosition, childPosition),
					AppConfig.typeHot, new DiscoveryChildMenuListener(this));
		}
	
	}

}
