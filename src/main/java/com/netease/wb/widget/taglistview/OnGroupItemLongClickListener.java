/*
 * Callback for a long press on a group row, with the group index and the list.
 */
package com.netease.wb.widget.taglistview;

import android.widget.ExpandableListView;

public interface OnGroupItemLongClickListener {

	void onGroupItemLongClick(int groupPosition, ExpandableListView parent);

}
