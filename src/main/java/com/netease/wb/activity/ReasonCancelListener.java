/*
 * Negative-button handler for SendClickListener's too-long retweet dialog. It takes no action and
 * leaves the text unchanged.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

class ReasonCancelListener implements DialogInterface.OnClickListener {

    ReasonCancelListener(SendClickListener owner) {
        this.owner = owner;
    }

    final SendClickListener owner;

    public void onClick(DialogInterface dialog, int which) {
    }
}
