/*
 * Click handler for a quick retweet. It pops up a red "+1" label over the clicked view, then
 * queues a PlusOneCallback on the notification bar with a Tweet describing the same request.
 */
package com.netease.wb.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.comment.Tweet;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.widget.NotificationBar;

class PlusOneClickListener implements View.OnClickListener {
    
    final AppConfig owner;
    
    PlusOneClickListener(AppConfig owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        TextView text = new TextView(owner.activity);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        text.setLayoutParams(lp);
        text.setText("+1");
        text.setTextColor(owner.activity.getResources().getColor(R.color.red));
        // With no network, only the label is skipped; the retweet is still queued below.
        if (CommonUtils.isNetworkAvailable(owner.activity)) {
            ActivityUtil.showPopup(owner.activity, text, v);
        }
        
        // The clicked view must carry a PendingRetweet as its tag, because its blogId and text are
        // read straight away.
        PendingRetweet data = (PendingRetweet)v.getTag();
        Tweet info = new Tweet();
        info.setCommentData(data.blogId, "", false, false, false, true);
        NotificationBar.getInstance(owner.activity).enqueue(new PlusOneCallback(this, data), info);
    }
}
