/*
 * On confirm, asks BlogApi to reload the thread for statuesId. The returned request id is stored
 * in floorIndex, which BuildingRequestCallback compares against each incoming article-comment
 * reply.
 */
package com.netease.wb.activity;

import com.netease.wb.blog.BlogApi;
import com.netease.wb.widget.ConfirmCallback;

class BuildingDataLoader implements ConfirmCallback {

    private final BuildingStatuesDetailActivity activity;


    BuildingDataLoader(BuildingStatuesDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.floorIndex = BlogApi.getInstance().updateByName(activity.statuesId);
    }
}
