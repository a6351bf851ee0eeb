/*
 * Send button handler that first checks the length budget, then network availability, then
 * dispatches on activity.blogType to the matching send method.
 */
package com.netease.wb.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.netease.location.CommonUtils;
import com.netease.resources.R;

class SendClickListener implements View.OnClickListener {
    final SendBlogActivity activity;

    SendClickListener(SendBlogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A negative remainingChars means the text is over the limit. Only blogType 3 gets a
        // dialog offering to truncate (TruncateDialogListener) or cancel; every other type just
        // gets a warning toast.
        if (activity.remainingChars < 0) {
            if (activity.blogType == 3) {
                new AlertDialog.Builder(activity).setMessage(
                        activity.getString(R.string.retweet_reason_toolong)).setPositiveButton(
                        activity.getString(R.string.retweet_reason_ok), new TruncateDialogListener(this))
                    .setNegativeButton(activity.getString(R.string.retweet_reason_cancel), new ReasonCancelListener(this))
                    .show();
            } else {
                Toast.makeText(activity, R.string.STR_WARNING_WRITE_FAIL, Toast.LENGTH_SHORT)
                    .show();
            }
        } else {
            if (!CommonUtils.isNetworkAvailable(activity)) {
                Toast.makeText(activity, R.string.STR_WARNING_NETWORK_OTHER, Toast.LENGTH_SHORT)
                    .show();
            } else {
                if (activity.blogType == 1) {
                    // sendBlog is skipped while activity.sending is true.
                    if (!activity.sending) {
                        activity.sendBlog();
                    }
                } else if (activity.blogType == 2
                        || activity.blogType == 4) {
                    activity.sendReply();
                } else if (activity.blogType == 3) {
                    activity.sendRetweet();
                } else if (activity.blogType == 5) {
                    // blogType 5 saves an edited status; a value outside 1 to 5 does nothing.
                    activity.saveEditedStatus();
                }
            }
        }
    }
}
