/*
 * Follow toggle for one row of a person list: the clicked button's tag holds the User, and the
 * row's progress bar is shown and its button text cleared while the request runs.
 */
package com.netease.wb.activity;

import android.view.View;

import com.netease.comment.User;
import com.netease.wb.blog.BlogApi;

class FollowClickListener4 implements View.OnClickListener {
    final UserInfoActivity activity;
    final PersonListViewHolder itemHolder;

    FollowClickListener4(UserInfoActivity activity, PersonListViewHolder itemHolder) {
        this.activity = activity;
        this.itemHolder = itemHolder;
    }

    @Override
    public void onClick(View v) {
        User user2 = (User) v.getTag();
        itemHolder.progressBar.setVisibility(View.VISIBLE);
        itemHolder.actionButton.setText(null);
        BlogApi api = BlogApi.getInstance();
        short reqId;
        // A user already followed gets deleteByThreeStrings and anyone else gets
        // updateByThreeStrings; the returned id goes into followRequestId, which
        // UserInfoNetCallback compares against, and onto the progress bar's tag as a boxed
        // Integer.
        if (user2.following == true) {
            reqId = api.deleteByThreeStrings(user2.id, user2.screenName, null);
        } else {
            reqId = api.updateByThreeStrings(user2.id, user2.screenName, null);
        }
        activity.followRequestId = reqId;
        itemHolder.progressBar.setTag(Integer.valueOf(reqId));
    }
}
