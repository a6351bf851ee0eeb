/*
 * Dialog button listener that turns on the new-mail reminder setting, whichever button or dialog
 * fired it.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

class MessageGroupClearListener implements android.content.DialogInterface.OnClickListener {
    final MessageGroupActivity activity;
    
    MessageGroupClearListener(MessageGroupActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        SettingActivity.setNewMailReminder(activity, true);        
    }

}
