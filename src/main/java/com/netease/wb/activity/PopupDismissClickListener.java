/*
 * Click handler that closes the activity's action popup. It does nothing when no popup exists or
 * when the popup is already hidden.
 */
package com.netease.wb.activity;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {
    final UserInfoActivity activity;

    PopupDismissClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.actionPopup != null && activity.actionPopup.isShowing()) {
            activity.actionPopup.dismiss();
        }
    }
}
