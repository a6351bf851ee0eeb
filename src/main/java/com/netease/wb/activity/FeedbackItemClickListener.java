/*
 * Handles a two-item feedback menu. Item 0 opens a new blog post prefilled with app version,
 * device model and OS release; item 1 opens the feedback page. Both items then dismiss the dialog
 * and finish the activity, and any other position does nothing.
 */
package com.netease.wb.activity;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.netease.location.CommonUtils;
import com.netease.resources.R;

class FeedbackItemClickListener implements AdapterView.OnItemClickListener {

    private final FeedbackDialogListener menu;


    FeedbackItemClickListener(FeedbackDialogListener menu) {
        this.menu = menu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // back_feed_content takes three format arguments in this order: version and build info,
        // device model, Android release.
        if (position == 0) {
            String recipientText = CommonUtils.getVersionAndBuildInfo(menu.activity);
            String message = menu.activity.getString(R.string.back_feed_content, recipientText,
                                                     Build.MODEL, Build.VERSION.RELEASE);
            SendBlogActivity.startNewBlog(menu.activity, message, null, null);
            menu.activity.dialog.dismiss();
            menu.activity.finish();
        } else if (position == 1) {
            menu.activity.openFeedbackPage();
            menu.activity.dialog.dismiss();
            menu.activity.finish();
        }

    }
}
