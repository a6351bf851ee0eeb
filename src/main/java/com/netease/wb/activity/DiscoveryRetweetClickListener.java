/*
 * Handles a tap on a quick-retweet button in the discovery list. It shows a red "+1" popup over
 * the tapped view. It then hands the notification bar a DiscoveryRetweetCallback with a Tweet
 * describing the retweet. The clicked view's tag must be the PendingRetweet set by
 * DiscoveryExpandableAdapter.
 */
package com.netease.wb.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.comment.Tweet;
import com.netease.resources.R;
import com.netease.wb.widget.NotificationBar;

class DiscoveryRetweetClickListener implements View.OnClickListener{

	final DiscoveryActivity activity;
	DiscoveryRetweetClickListener(DiscoveryActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		TextView popupView = new TextView(activity);
		popupView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		popupView.setText("+1");
		// The color is read straight from resources here, not through SkinManager, so it does not
		// follow the skin.
		popupView.setTextColor(activity.getResources().getColor(
				R.color.red));
		ActivityUtil.showPopup(activity,popupView,v);
		// use the retweet icon gesture to quickly retweet a status
		PendingRetweet blog = (PendingRetweet) v.getTag();
		Tweet tweet = new Tweet();
		// Uses the same blog id, empty comment and flags that DiscoveryRetweetCallback.start
		// passes to retweet.
		tweet.setCommentData(blog.blogId,
				"",
				false, false,
				false, true);
		NotificationBar.getInstance(
				activity)
				.enqueue(new DiscoveryRetweetCallback(this,blog), tweet);
	}

}
