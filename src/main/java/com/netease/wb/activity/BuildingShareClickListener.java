/*
 * Opens SendBlogActivity for the status currently shown, passing its statuesId and the literal 1
 * as the third argument.
 */
package com.netease.wb.activity;

import android.view.View;

class BuildingShareClickListener implements View.OnClickListener {

    private final BuildingStatuesDetailActivity activity;


    BuildingShareClickListener(BuildingStatuesDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SendBlogActivity.startWithStatusId(activity, activity.statuesId, 1);
    }

}
