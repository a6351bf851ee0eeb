/*
 * Switches the comment and retweet screen between its two lists when a tab radio button is
 * checked. It sets listType (1 for retweet, 2 for comment), relabels the action button, swaps
 * visibility, loads the list being shown and animates both lists. onLayoutReady runs after every
 * change, including an id that matches neither tab.
 */
package com.netease.wb.activity;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RadioGroup;

import com.netease.resources.R;

class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {

    private final CommentRetweetListActivity activity;

    TabCheckedListener(CommentRetweetListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
                 if (checkedId == R.id.radioRetweet) {
                     activity.listType = 1;
                     activity.actionButton.setText(R.string.retweet_button_text);
                     
                     activity.retweetList.setVisibility(View.VISIBLE);
                     activity.commentList.setVisibility(View.GONE);
                     // Only the list being shown is asked to load; the hidden one is left alone.
                     activity.retweetList.loadOnce();
                     // Retweet slides in from the right while comment slides out; the comment
                     // branch mirrors this with left-hand animations.
                     activity.retweetList.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_right_in));
                     activity.commentList.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_right_out));
                     
                 } else if (checkedId == R.id.radioComment) {
                     activity.listType = 2;
                     activity.actionButton.setText(R.string.comment_button_text);
                     
                     activity.retweetList.setVisibility(View.GONE);
                     activity.commentList.setVisibility(View.VISIBLE);
                     activity.commentList.loadOnce();
                     activity.retweetList.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_left_out));
                     activity.commentList.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_left_in));
                 }
                 activity.onLayoutReady();
             }

}
