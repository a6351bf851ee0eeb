/*
 * Handler for the message group screen. Code 101 scrolls the list to its first item and triggers a
 * refresh; every other code only reaches the base handler.
 */
package com.netease.wb.activity;

import android.os.Handler;
import android.os.Message;

class MessageGroupHandler extends Handler {
    final MessageGroupActivity activity;
    
    MessageGroupHandler(MessageGroupActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

        
        case 101:
            activity.listView.setSelection(0);
            activity.listView.triggerRefresh();
            break;
                
        default: break;
        }
        super.handleMessage(msg);
    }
}
