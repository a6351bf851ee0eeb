/*
 * Starts a fresh blog post through SendBlogActivity.startNewBlog from the empty view's context,
 * with empty strings and null.
 */
package com.netease.wb.widget;

import android.view.View;

import com.netease.wb.activity.SendBlogActivity;

class SendBlogClickListener4 implements View.OnClickListener {

	final MyEmptyViews views;

	SendBlogClickListener4(MyEmptyViews emptyViews) {
		views = emptyViews;
	}

	@Override
	public void onClick(View v) {
		SendBlogActivity.startNewBlog(views.context, "", "", null);
	}
}
