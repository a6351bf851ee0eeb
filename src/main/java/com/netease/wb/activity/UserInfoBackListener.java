/*
 * Click listener that routes a tap to the user-info activity's onBackPressed, as the back key
 * would.
 */
package com.netease.wb.activity;

import android.view.View;

class UserInfoBackListener implements View.OnClickListener {

    final UserInfoActivity activity;

    UserInfoBackListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
