/*
 * Dialog button handler for the send screen that takes no action, leaving only the dialog's
 * default dismissal.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

class SendBlogNoopDialogListener implements DialogInterface.OnClickListener {

    SendBlogNoopDialogListener(SendBlogActivity activity) {
        this.activity = activity;
    }

    final SendBlogActivity activity;

    public void onClick(DialogInterface dialog, int which) {
    }
}
