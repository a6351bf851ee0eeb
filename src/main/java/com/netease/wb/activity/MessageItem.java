/*
 * Holds one conversation message and its send state, which MessageSessionCallback updates by
 * matching requestId against send results.
 */
package com.netease.wb.activity;

import com.netease.comment.DirectMessage;

class MessageItem {

    final MessageSessionActivity activity;

    DirectMessage message;
    int requestId;
    boolean failed;

    MessageItem(MessageSessionActivity activity)
    {
      this.activity = activity;

      this.failed = false;
    }
  };
