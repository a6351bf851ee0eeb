/*
 * Switches the comment sub-tabs of the message manager. Picking "commenttome" or "commentbyme"
 * opens the matching TimeLineActivity intent under that tab name. Whichever activity is then
 * current is refreshed if it is an ActivityBase.
 */
package com.netease.wb.activity;

import android.app.Activity;
import android.content.Intent;

import com.netease.wb.widget.TabChangeListener;
import com.netease.wb.widget.TabTitleBar;

class MessageMgrCommentTabListener implements TabChangeListener {
    final MessageMgrActivity activity;
    
    MessageMgrCommentTabListener(MessageMgrActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onTabChanged(TabTitleBar view, String before,
            String selectedTitle) {
        if (selectedTitle.equals("commenttome")) {
            Intent atmeIntent = TimeLineActivity
                    .createCommentIntent(activity);
            activity.openTab("commenttome", atmeIntent);
        } if (selectedTitle.equals("commentbyme")) {
            Intent atmeIntent = TimeLineActivity
                    .createCommentByMeIntent(activity);
            activity.openTab("commentbyme", atmeIntent);
        }
        // Refresh runs even for an unknown title that opened nothing.
        Activity current = activity.getCurrentActivity();
        if (current instanceof ActivityBase) {
            ((ActivityBase) current).refresh();
        }
    }

}
