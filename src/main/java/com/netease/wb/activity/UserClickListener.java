/*
 * Click handler that opens another UserInfoActivity for the User in the clicked view's tag,
 * passing name, id and screenName. A view without a User tag does nothing.
 */
package com.netease.wb.activity;

import android.view.View;

import com.netease.comment.User;

class UserClickListener implements View.OnClickListener {
    final UserInfoActivity activity;

    UserClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        User user2 = (User) v.getTag();
        if (user2 != null) {
            UserInfoActivity.start(activity, user2.name,
                    user2.id, user2.screenName);
        }
    }
}
