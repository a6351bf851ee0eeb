/*
 * State listener whose only action is to scroll the user page back to the top when onStop fires.
 * Start and reset do nothing.
 */
package com.netease.wb.activity;

import com.netease.wb.widget.StateListener;

class ProfileTabListener implements StateListener {
    
    final UserInfoActivity activity;
    
    ProfileTabListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {}

    @Override
    public void onStop() {
        activity.scrollToTop();
    }

    @Override
    public void onReset() {}

}
