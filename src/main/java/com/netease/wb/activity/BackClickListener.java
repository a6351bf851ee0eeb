/*
 * Routes a click on the on-screen back button to the activity's onBackPressed, so it behaves like
 * the system back key.
 */
package com.netease.wb.activity;

import android.view.View;

/**
 * click event when back button clicked
 * 
 */
class BackClickListener implements View.OnClickListener {

    private final ActivityBase activity;

    BackClickListener(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
