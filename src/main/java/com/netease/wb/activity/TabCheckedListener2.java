/*
 * Moves the user page's tab indicator to whichever radio button became checked, passing its id
 * straight to tabGroup.
 */
package com.netease.wb.activity;

import android.widget.RadioGroup;

class TabCheckedListener2 implements RadioGroup.OnCheckedChangeListener {
    
    final UserInfoActivity activity;
    
    TabCheckedListener2(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.tabGroup.updateIndicator(checkedId);
    }
}
