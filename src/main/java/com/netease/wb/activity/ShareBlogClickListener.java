/*
 * Opens SendBlogActivity for a new blog post, passing null for all three content arguments.
 */
package com.netease.wb.activity;

import android.view.View;

class ShareBlogClickListener implements View.OnClickListener {

    private final ActivityBase activity;

    ShareBlogClickListener(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SendBlogActivity.startNewBlog(activity, null, null, null);
    }

}
