/*
 * Long-press handler for a status row: it reads the Status from the view's tag and opens a
 * BlogContextMenu in home mode, with a MenuActionCallback that updates or removes the row
 * afterwards.
 */
package com.netease.wb.activity;

import android.view.View;

import com.netease.comment.Status;
import com.netease.wb.widget.BlogContextMenu;

class LongClickMenuListener implements View.OnLongClickListener {
    final UserInfoActivity activity;

    LongClickMenuListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        // True is returned in every case, even for a null view, so the long press counts as
        // consumed.
        if (v == null) {
            return true;
        }
        Status status = (Status) v.getTag();
        new BlogContextMenu(activity, v,
                status, AppConfig.typeHome,
                new MenuActionCallback(this, v));
        return true;
    }
}
