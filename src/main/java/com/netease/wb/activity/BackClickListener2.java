/*
 * Click handler that hands any click on its view to the owning UserInfoActivity's back-press
 * handling.
 */
package com.netease.wb.activity;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    
    final UserInfoActivity activity;
    
    BackClickListener2(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.onBackPressed();
    }
}
