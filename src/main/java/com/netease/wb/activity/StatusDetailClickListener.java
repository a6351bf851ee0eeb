/*
 * Click handler for a status row that opens the detail screen for the statusId of the Status
 * stored in the view's tag. A null view is ignored.
 */
package com.netease.wb.activity;

import android.view.View;

import com.netease.comment.Status;

class StatusDetailClickListener implements View.OnClickListener {
    final UserInfoActivity activity;

    StatusDetailClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        Status status = (Status) v.getTag();
        StatuesDetailActivity.startWithTag(activity,
                status.statusId, 0, null);
    }
}
