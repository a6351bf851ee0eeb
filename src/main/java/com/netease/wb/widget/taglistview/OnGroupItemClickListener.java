/*
 * Callback for a tap on a group row or on the pinned group header, with the group index and the
 * list.
 */
package com.netease.wb.widget.taglistview;

import android.widget.ExpandableListView;

public interface OnGroupItemClickListener {

	void onGroupItemClick(int groupPosition, ExpandableListView parent);

}
