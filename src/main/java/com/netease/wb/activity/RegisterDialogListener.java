/*
 * Dialog button listener that starts RegisterActivity from the timeline activity, whichever button
 * was pressed.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

class RegisterDialogListener implements DialogInterface.OnClickListener {
    final TimeLineActivity activity;

    RegisterDialogListener(final TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        RegisterActivity.launch(this.activity);
    }
}
