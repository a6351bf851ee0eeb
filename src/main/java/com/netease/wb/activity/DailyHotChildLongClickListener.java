/*
 * Long-pressing a status row in daily-hot group 0 or 1 opens a BlogContextMenu for that status
 * with the hot type. The menu's results go to DailyHotMenuActionListener.
 */
package com.netease.wb.activity;

import android.view.View;
import android.widget.ExpandableListAdapter;

import com.netease.comment.Status;
import com.netease.wb.widget.BlogContextMenu;
import com.netease.wb.widget.taglistview.OnChildItemLongClickListener;

class DailyHotChildLongClickListener implements OnChildItemLongClickListener {
    final DailyHotActivity activity;

    DailyHotChildLongClickListener(DailyHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChildItemLongClick(int groupTitlePosition, int childItemPosition, ExpandableListAdapter adapter, View childView, long id) {
        // The see-more row has no status behind it, so long presses there are ignored; the switch
        // below also ignores group 2 topics.
        if (childItemPosition == adapter.getChildrenCount(groupTitlePosition) -1) {
            return;
        }
        switch (groupTitlePosition) {
        case 0:
        case 1:
            new BlogContextMenu(activity, activity.tagListView, (Status)adapter.getChild(groupTitlePosition, childItemPosition), AppConfig.typeHot, new DailyHotMenuActionListener(this));
            break;
        }
    }

}
