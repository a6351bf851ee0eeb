/*
 * Callback for a tap on a child row, with its group and child indexes, the list's adapter, the row
 * view and its id.
 */
package com.netease.wb.widget.taglistview;

import android.view.View;
import android.widget.ExpandableListAdapter;

public abstract interface OnChildItemClickListener {

	public abstract void onChildItemClick(int groupPostion, int childPosition,
			ExpandableListAdapter adapter, View view, long id);
}
