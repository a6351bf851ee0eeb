/*
 * Applies favourite changes from the context menu to the status and redraws the list: action 3
 * sets favorited, action 4 clears it, and any other action does nothing.
 */
package com.netease.wb.activity;

import com.netease.comment.Status;
import com.netease.wb.widget.ItemActionListener;

class DailyHotMenuActionListener implements ItemActionListener {
    final DailyHotChildLongClickListener holder;

    DailyHotMenuActionListener(DailyHotChildLongClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onItemAction(int action, Status status) {
        if (action == 4) {
            status.favorited = false;
            holder.activity.tagListAdapter.notifyDataSetChanged();
        } else if (action == 3) {
            status.favorited = true;
            holder.activity.tagListAdapter.notifyDataSetChanged();
        }
    }

}
