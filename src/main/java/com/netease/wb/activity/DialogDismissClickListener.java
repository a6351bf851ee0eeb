/*
 * Dialog button listener that dismisses the dialog it belongs to and changes nothing on the
 * activity.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

class DialogDismissClickListener implements DialogInterface.OnClickListener {
    final UserInfoActivity activity;

    DialogDismissClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
