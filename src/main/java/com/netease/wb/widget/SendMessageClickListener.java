/*
 * Opens the follower picker so the signed-in user can choose a message recipient; the picker is
 * titled with the send-message string and given mode 1. Nothing happens when no user is signed in.
 * The empty view's context is cast to Activity, so it must be one.
 */
package com.netease.wb.widget;

import android.app.Activity;
import android.view.View;

import com.netease.comment.User;
import com.netease.resources.R;
import com.netease.wb.activity.FollowersNameSelectActivity;
import com.netease.wb.blog.BlogApi;

class SendMessageClickListener implements android.view.View.OnClickListener {

	final MyEmptyViews views;

	SendMessageClickListener(MyEmptyViews emptyViews) {
		views = emptyViews;
	}

	@Override
	public void onClick(View v) {
		User myUser=BlogApi.getInstance().currentUser();
	    if(myUser!=null){
	    	FollowersNameSelectActivity.start((Activity)views.context, myUser.name,myUser.id,myUser.screenName,views.context.getResources().getString(R.string.send_message_to),1);	
	    }
	}
}
