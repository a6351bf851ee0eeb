/*
 * Handles a tap on a quick-retweet button in the daily hot list. It shows a red "+1" popup over
 * the tapped view using the skin's color. It then hands the notification bar a
 * DailyHotRetweetCallback together with a Tweet describing the retweet.
 */
package com.netease.wb.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.comment.Tweet;
import com.netease.resources.R;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.NotificationBar;

class DailyHotRetweetClickListener implements View.OnClickListener{

	final DailyHotActivity activity;
	
	DailyHotRetweetClickListener(DailyHotActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		TextView popupView = new TextView(activity);
		popupView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		popupView.setText("+1");
		popupView.setTextColor(SkinManager.getSkinColorStateList(activity, R.color.red));
		ActivityUtil.showPopup(activity,popupView,v);
		
		// The clicked view's tag must be a PendingRetweet. Any other tag fails the cast.
		PendingRetweet blog  = (PendingRetweet) v.getTag();
		Tweet tweet = new Tweet();
		// Uses the same blog id, empty comment and flags that DailyHotRetweetCallback.start passes
		// to retweet.
		tweet.setCommentData(blog.blogId, "", false, false, false, true);
		NotificationBar.getInstance(activity).enqueue(new DailyHotRetweetCallback(this, blog), tweet);
	}

}
