/*
 * Click listener that moves the user-info pager to its second page, index 1.
 */
package com.netease.wb.activity;

import android.view.View;

class UserInfoSwitchTabListener implements View.OnClickListener {

    final UserInfoActivity activity;

    UserInfoSwitchTabListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pager.setCurrentItem(1);
    }
}
