/*
 * On every tab change, updates which list is visible. A list is refreshed only when its tab
 * becomes checked and it has never been requested. Any checked id other than the retweet radio
 * counts as the comment tab.
 */
package com.netease.wb.activity;

import android.widget.RadioGroup;

class CommentTabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final CommentRetweetTabActivity activity;

    CommentTabCheckedListener(CommentRetweetTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.updateTabVisibility();

        if (checkedId == activity.retweetRadio.getId()) {
            if (!activity.retweetRequested) {
                activity.retweetList.triggerRefresh();
            }
        } else {
            if (!activity.commentRequested) {
                activity.commentList.triggerRefresh();
            }
        }
    }

}
