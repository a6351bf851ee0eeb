/*
 * On click, opens EmailAssistantSettingActivity, using the owning activity as the context so the
 * settings screen starts on top of it.
 */
package com.netease.wb.activity;

import android.content.Intent;
import android.view.View;

class EmailSettingClickListener implements View.OnClickListener {

    private final ActivityBase activity;
    
    
    EmailSettingClickListener(ActivityBase activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, EmailAssistantSettingActivity.class);
        activity.startActivity(intent);
    }
    
    

}
