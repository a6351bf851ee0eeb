/*
 * Click listener that lets the user reach a timeline from the login screen, starting the intent
 * built by TimeLineActivity.createCasualIntent.
 */
package com.netease.wb.activity;

import android.view.View;

class LoginTimelineClickListener implements View.OnClickListener {
    final LoginActivity activity;
    
    LoginTimelineClickListener(LoginActivity activity){
        this.activity = activity;
    }
 
    @Override
    public void onClick(View v) {
        activity.startActivity(TimeLineActivity.createCasualIntent(activity));
    }

}
