/*
 * Dialog button listener whose onClick ignores the click and does not use the activity it holds.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

class DialogNoOpListener implements DialogInterface.OnClickListener {
    final ActivityBase activity;

    DialogNoOpListener(final ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    }
}
