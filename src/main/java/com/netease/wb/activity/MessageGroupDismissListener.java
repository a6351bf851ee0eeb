/*
 * Dialog button listener for the message group screen with an empty click handler, so the button
 * changes no state.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

class MessageGroupDismissListener implements android.content.DialogInterface.OnClickListener {
    final MessageGroupActivity activity;
    
    MessageGroupDismissListener(MessageGroupActivity activity){
        this.activity = activity;
    }
      
  @Override
  public void onClick(DialogInterface dialog, int which) {
      
  }
}
