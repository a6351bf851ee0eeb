/*
 * Handles a quick-retweet tap on a nearby status. It pops a red +1 over the tapped view, then
 * queues a RetweetCallback on NotificationBar together with a Tweet describing the same request.
 */
package com.netease.wb.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.comment.Tweet;
import com.netease.resources.R;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.NotificationBar;

class RetweetClickListener implements View.OnClickListener {
    
    final MicrolifeRecommendActivity activity;

    RetweetClickListener(MicrolifeRecommendActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // The popup is visual feedback only; it is built fresh on each tap and anchored at the
        // clicked view.
        TextView anchor = new TextView(activity);
        android.widget.LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        anchor.setLayoutParams(param);
        anchor.setText("+1");
        anchor.setTextColor(SkinManager.getSkinColorStateList(activity, R.color.red));
        ActivityUtil.showPopup(activity, anchor, v);

        // The clicked view must carry a PendingRetweet, as set in bindChildView.
        PendingRetweet tag = (PendingRetweet) v.getTag();

        Tweet tweet = new Tweet();
        // Carries the same blog id, empty text and flags that RetweetCallback.start sends, so the
        // queued Tweet and the request match.
        tweet.setCommentData(tag.blogId, "", false, false, false, true);
        NotificationBar.getInstance(activity).enqueue(new RetweetCallback(this, tag), tweet);
    }
}
