/*
 * Dialog button listener that opens the login screen from the timeline activity through
 * LoginActivity.startNoParams with true, whichever button was pressed.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

class LoginDialogListener implements DialogInterface.OnClickListener {
    final TimeLineActivity activity;

    LoginDialogListener(final TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        LoginActivity.startNoParams(this.activity, true);
    }
}
