/*
 * Switches the at-me sub-tabs of the message manager. "atme" opens the at-me timeline and
 * "atme_commend" opens the plaza timeline, each under its own tab name. Any other title opens
 * nothing, but the current activity is still refreshed when it is an ActivityBase.
 */
package com.netease.wb.activity;

import android.app.Activity;
import android.content.Intent;

import com.netease.wb.widget.TabChangeListener;
import com.netease.wb.widget.TabTitleBar;

class MessageMgrTabListener implements TabChangeListener {
    final MessageMgrActivity activity;
    
    MessageMgrTabListener(MessageMgrActivity activity){
        this.activity = activity;
    } 
 
    @Override
    public void onTabChanged(TabTitleBar view, String before, String selectedTitle) {
        if (selectedTitle.equals("atme")) {
            Intent atmeIntent = TimeLineActivity.createAtMeIntent(activity);
            activity.openTab("atme", atmeIntent);
        } else if (selectedTitle.equals("atme_commend")) {
            Intent atmeIntent = TimeLineActivity.createPlazaIntent(activity);
            activity.openTab("atme_commend", atmeIntent);
        }
        Activity current = activity.getCurrentActivity();
        if (current instanceof ActivityBase) {
            ((ActivityBase)current).refresh();
        }
    }
    
   
}
