/*
 * Dialog handler that passes the activity's stored request id to BlogApi as a result code, then
 * dismisses the send progress.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

import com.netease.wb.blog.BlogApi;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final SendBlogActivity activity;

    ConfirmClickListener(SendBlogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The short cast keeps only the low 16 bits, so 70000 would become 4464.
        BlogApi.getInstance().setResultCode((short) activity.charLimit);
        activity.dismissSendProgress();
    }
}
