/*
 * Click handler that moves the activity's ViewPager to its first page, index 0, whichever page is
 * showing.
 */
package com.netease.wb.activity;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
    final UserInfoActivity activity;

    FirstTabClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pager.setCurrentItem(0);
    }
}
