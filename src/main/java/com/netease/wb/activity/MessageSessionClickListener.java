/*
 * Click handler that opens the message session with the shown user, passing userId, userName2 and
 * screenName plus a true flag.
 */
package com.netease.wb.activity;

import android.view.View;

class MessageSessionClickListener implements View.OnClickListener {
    final UserInfoActivity activity;

    MessageSessionClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MessageSessionActivity.launch(activity, activity.userId,
                activity.userName2, activity.screenName, true);
    }
}
