/*
 * Confirm handler for the too-long retweet dialog. It keeps the first 163 characters of the editor
 * text, puts them back into the editor, then sends the retweet.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

class TruncateDialogListener implements DialogInterface.OnClickListener {
    TruncateDialogListener(SendClickListener owner) {
        this.owner = owner;
    }

    final SendClickListener owner;

    public void onClick(DialogInterface dialog, int which) {
        String content = owner.activity.contentEdit.getText().toString();
        content = content.substring(0, 163);
        owner.activity.contentEdit.setText(content);
        owner.activity.sendRetweet();
    }
}
