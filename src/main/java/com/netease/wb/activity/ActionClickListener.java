/*
 * Forwards a click on the action button to the owning ActivityBase's onActionClick, so the
 * activity decides what the action does.
 */
package com.netease.wb.activity;

import android.view.View;

/**
 * click event when action button clicked
 * 
 * 
 */
class ActionClickListener implements View.OnClickListener {

    private final ActivityBase activity;

    ActionClickListener(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onActionClick();
    }

}
