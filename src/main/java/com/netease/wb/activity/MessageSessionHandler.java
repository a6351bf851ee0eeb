/*
 * Handles messages posted to the session's handler: code 101 scrolls the conversation list to its
 * first row and starts a load with false, and any other code only reaches the default handling.
 */
package com.netease.wb.activity;

import android.os.Handler;
import android.os.Message;

class MessageSessionHandler extends Handler {

    final MessageSessionActivity activity;

    MessageSessionHandler(MessageSessionActivity activity)
    {
      this.activity = activity;
    }

    public void handleMessage(Message msg)
    {
      switch (msg.what)
      {
      case 101:
        this.activity.listView.setSelection(0);
        this.activity.loadMessages(false);
        break;
      }
      super.handleMessage(msg);
    }
  };
