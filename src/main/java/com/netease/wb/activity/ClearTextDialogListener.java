/*
 * Dialog button handler that empties the activity's content editor, whichever button index is
 * passed.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

class ClearTextDialogListener implements DialogInterface.OnClickListener {
    ClearTextDialogListener(SendBlogActivity activity) {
        this.activity = activity;
    }

    final SendBlogActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.contentEdit.setText("");
    }
}
