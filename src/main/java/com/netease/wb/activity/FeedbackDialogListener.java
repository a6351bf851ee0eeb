/*
 * Opens a dialog when the view it listens to is clicked. It inflates a layout, finds the feedback
 * list in it, and gives that list a new FeedbackAdapter, a skin-supplied divider and an item click
 * listener. It then shows the layout in an AlertDialog. The inflated view, the list, the adapter
 * and the dialog are all stored in the activity's fields, so other code reaches them there rather
 * than through this listener.
 */
package com.netease.wb.activity;

import android.app.AlertDialog;
import android.view.View;

import com.netease.resources.R;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.MyFeedbackListView;

class FeedbackDialogListener implements View.OnClickListener {

    final AboutFeedBackActivity activity;

    FeedbackDialogListener(AboutFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.headerView = this.activity.getLayoutInflater().inflate(R.layout.feedback, null);
        this.activity.feedbackListView = (MyFeedbackListView) this.activity.headerView.findViewById(R.id.feedback_list);
        this.activity.feedbackHelper = new FeedbackAdapter(this.activity, this.activity);
        this.activity.feedbackListView.setAdapter(this.activity.feedbackHelper);
        this.activity.feedbackListView.setDivider(SkinManager.getSkinDrawable(this.activity, R.drawable.list_divider));
        this.activity.feedbackListView.setOnItemClickListener(new FeedbackItemClickListener(this));
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            this.activity.dialog = builder.setTitle(this.activity.getString(R.string.back_feed)).setView(this.activity.headerView).show();
    }
}
