/*
 * Shows a progress message in the activity's notification bar, then hands the stored async task to
 * the shared BlogApi instance. Nothing is submitted until start is called.
 */
package com.netease.wb.activity;

import com.netease.async.AsyncTask2;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.widget.NotificationBar;
import com.netease.wb.widget.NotificationTask;

class BuildingCallback implements NotificationTask {
    final SendBlogActivity activity;

    BuildingCallback(SendBlogActivity activity, AsyncTask2 task) {
        this.activity = activity;
        this.task = task;
    }

    final AsyncTask2 task;

    public void start() {
        NotificationBar.getInstance(activity).showProgress(
                activity.getString(R.string.send_building));
        BlogApi.getInstance().submitRequest(task);
    }
}
