/*
 * Click handler for a person-list preview that opens PersonListActivity for the shown user. Mode 0
 * is passed for followContent and mode 1 for followedContent, together with the Integer type held
 * in the container's tag. Any other container does nothing.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

class PersonListClickListener implements View.OnClickListener {
    final UserInfoActivity activity;
    final ViewGroup container;

    PersonListClickListener(UserInfoActivity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer, because it is read before the container is compared.
        int type = (Integer) container.getTag();
        if (container == activity.followContent) {
            PersonListActivity.launch((Context) activity,
                    activity.userName2, activity.userId,
                    activity.screenName, 0, type);
        } else if (container == activity.followedContent) {
            PersonListActivity.launch((Context) activity,
                    activity.userName2, activity.userId,
                    activity.screenName, 1, type);
        }
    }
}
