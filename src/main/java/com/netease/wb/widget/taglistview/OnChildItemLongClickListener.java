/*
 * Callback for a long press on a child row, with indexes from the list's flat-position mapping,
 * the adapter, the row view and id.
 */
package com.netease.wb.widget.taglistview;

import android.view.View;
import android.widget.ExpandableListAdapter;

public interface OnChildItemLongClickListener {
	
	void  onChildItemLongClick(int groupPosition, int childPosition,
                               ExpandableListAdapter adapter, View view, long id);

}
