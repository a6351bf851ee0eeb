/*
 * Pager listener that hides the user-info menu on every scroll callback. Page selection and
 * scroll-state changes are ignored.
 */
package com.netease.wb.activity;

import android.support.v4.view.ViewPager;

class UserInfoPageChangeListener implements ViewPager.OnPageChangeListener {

    final UserInfoActivity activity;

    UserInfoPageChangeListener(UserInfoActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int pos, float position, int positionOffset) {
        activity.setMenuVisible(false);

    }

    @Override
    public void onPageSelected(int position) {
    }
}
