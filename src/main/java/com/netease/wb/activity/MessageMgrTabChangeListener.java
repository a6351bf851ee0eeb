/*
 * Reacts to top-level title changes in the message manager. It records the new tab, refreshes its
 * badge, shows only the sub-tab bar belonging to it, and opens the screen for the sub-tab selected
 * in that bar. It then refreshes the current activity if it is an ActivityBase. The comment bar's
 * layout is re-requested 200 ms later.
 */
package com.netease.wb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.netease.wb.widget.TitleChangeListener;

class MessageMgrTabChangeListener implements TitleChangeListener {
    
    final MessageMgrActivity activity;
    
    MessageMgrTabChangeListener(MessageMgrActivity activity){
        this.activity = activity;
    } 

    @Override
    public void onTitleChanged(String before, String after) {
        // A null title ends the call before any state changes.
        if (after == null) {
            return;
        }
        activity.setCurrentTab(after);
        activity.refreshBadge(after);
        if (after.equals("atme")) {
            activity.atTabBar.setVisibility(View.VISIBLE);
            activity.commentTabBar.setVisibility(View.GONE);
            // After 200 ms, TabLayoutRunnableAtMe re-lays out the comment tab bar, not the at-me
            // bar.
            new Handler().postDelayed(new TabLayoutRunnableAtMe(this), 200);

            // The bar's selected sub-tab picks the screen. With "atme_commend" selected, the plaza
            // intent opens; anything else opens the at-me timeline.
            if (activity.atTabBar.getSelectedTitle().equals("atme_commend")) {
                Intent atmeIntent = TimeLineActivity.createPlazaIntent(activity);
                activity.openTab("atme_commend", atmeIntent);
            } else {
                Intent atmeIntent = TimeLineActivity.createAtMeIntent(activity);
                activity.openTab("atme", atmeIntent);
            }
        } else if (after.equals("commenttome")) {
            activity.atTabBar.setVisibility(View.GONE);
            activity.commentTabBar.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new TabLayoutRunnableCommentToMe(this), 200);
            // Same rule for comments: "commentbyme" opens sent comments, and anything else opens
            // received comments.
            if (activity.commentTabBar.getSelectedTitle().equals("commentbyme")) {
                Intent atmeIntent = TimeLineActivity
                        .createCommentByMeIntent(activity);
                activity.openTab("commentbyme", atmeIntent);
            } else {
                Intent atmeIntent = TimeLineActivity.createCommentIntent(activity);
                activity.openTab("commenttome", atmeIntent);
            }
        } else if (after.equals("message")) {
            Intent atmeIntent = new Intent(activity, MessageGroupActivity.class);
            activity.openTab("message", atmeIntent);
            activity.atTabBar.setVisibility(View.GONE);
            activity.commentTabBar.setVisibility(View.GONE);
            
        }
        // Runs for any non-null title, including unknown ones that opened no tab and left both
        // bars as they were.
        Activity current = activity.getCurrentActivity();
        if (current instanceof ActivityBase) {
            ((ActivityBase)current).refresh();
        }
    }
}
