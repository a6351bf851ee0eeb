/*
 * Quick-retweet button handler. It builds a red "+1" label and pops it over the button. It then
 * reads the RetweetEntry from the button's tag and fills a Tweet with its id and the same empty
 * string and flags that RetweetCallback3 sends. Finally it enqueues that task in the notification
 * bar, which starts it when its turn comes.
 */
package com.netease.wb.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.comment.Tweet;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.widget.NotificationBar;

class RetweetClickListener2 implements View.OnClickListener {
    final UserInfoActivity activity;

    RetweetClickListener2(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TextView animView = new TextView(activity);
        animView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        animView.setText("+1");
        animView.setTextColor(activity.getResources().getColor(R.color.red));
        // Only the "+1" popup depends on the network check; the retweet is queued even when no
        // network is available.
        if (CommonUtils.isNetworkAvailable(activity)) {
            ActivityUtil.showPopup(activity, animView, v);
        }
        RetweetEntry entry = (RetweetEntry) v.getTag();

        Tweet tweet = new Tweet();
        tweet.setCommentData(entry.id, "", false, false,
                false, true);
        NotificationBar.getInstance(activity).enqueue(new RetweetCallback3(this, entry, v), tweet);
    }
}
