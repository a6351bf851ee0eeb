/*
 * Dialog button handler that takes no action, so a click only closes the dialog as Android dialog
 * buttons do by default.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

class NoopDialogListener implements DialogInterface.OnClickListener {
    NoopDialogListener(AccountItemListener owner) {
        this.owner = owner;
    }

    final AccountItemListener owner;

    public void onClick(DialogInterface dialog, int which) {
    }
}
