/*
 * Opens the full timeline for one of UserInfoActivity's preview containers. The container given at
 * construction decides which TimeLineActivity intent is built: statuses for blogContent, column
 * for microContent, favourites for favoriteContent. Each intent gets userId, userName2, screenName
 * and the column type.
 */
package com.netease.wb.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

class TimeLineClickListener2 implements View.OnClickListener {
    final UserInfoActivity activity;
    final ViewGroup container;

    TimeLineClickListener2(UserInfoActivity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        // The column type is unboxed from the container's tag before the container is compared, so
        // the tag must be an Integer even for a container that matches none of the three; such a
        // container starts nothing.
        int columnType = (Integer) container.getTag();

        if (container == activity.blogContent) {
            Intent in = TimeLineActivity.createStatusesIntent(activity,
                    activity.userId, activity.userName2, activity.screenName,
                    columnType);
            activity.startActivity(in);

        } else if (container == activity.microContent) {
            Intent in = TimeLineActivity.createColumnIntent(activity,
                    activity.userId, activity.userName2, activity.screenName,
                    columnType);
            activity.startActivity(in);

        } else if (container == activity.favoriteContent) {
            Intent in = TimeLineActivity.createFavouriteIntent(activity,
                    activity.userId, activity.userName2, activity.screenName,
                    columnType);
            activity.startActivity(in);
        }
    }
}
