/*
 * Receives item actions from the BlogContextMenu opened on a long press of a nearby status, copies
 * them into the status's favorited flag and redraws the recommend list.
 */
package com.netease.wb.activity;

import com.netease.comment.Status;
import com.netease.wb.widget.ItemActionListener;

class FollowMenuCallback implements ItemActionListener {

    final RecommendChildLongClickListener outer;

    FollowMenuCallback(RecommendChildLongClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onItemAction(int type, Status status) {
        // Type 4 clears favorited and type 3 sets it. Any other type leaves both the status and
        // the list untouched.
        if (type == 4){
            status.favorited = false;
            outer.activity.adapter.notifyDataSetChanged();
        }else if (type == 3){
            status.favorited = true;
            outer.activity.adapter.notifyDataSetChanged();
        }
    }

}
