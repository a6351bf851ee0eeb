/*
 * Dialog button listener whose click runs no code of its own, so the button only triggers the
 * dialog's default handling.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final ActivityBase activity;

    DialogCancelListener(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // dummy
    }
}
