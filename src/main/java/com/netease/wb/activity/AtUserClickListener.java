/*
 * Click handler that opens the new-post screen with the text "@" + userName2 + " " already filled
 * in, so the post starts by mentioning the shown user.
 */
package com.netease.wb.activity;

import android.view.View;

class AtUserClickListener implements View.OnClickListener {
    final UserInfoActivity activity;

    AtUserClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SendBlogActivity.startNewBlog(activity, "@" + activity.userName2
                + " ", null, null);
    }
}
