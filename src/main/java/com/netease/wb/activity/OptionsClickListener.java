/*
 * Forwards a click on the options button to the activity's onOptionsClick, which decides what
 * happens next.
 */
package com.netease.wb.activity;

import android.view.View;

/**
 * click action when options button clicked
 * 
 * 
 */
class OptionsClickListener implements View.OnClickListener {

    private final ActivityBase activity;

    OptionsClickListener(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onOptionsClick();
    }

}
