/*
 * Dialog button listener for the message group screen whose click handler is empty, so pressing it
 * applies nothing.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

class MessageGroupCancelListener implements android.content.DialogInterface.OnClickListener {
    final MessageGroupActivity activity;
    
    MessageGroupCancelListener(MessageGroupActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
