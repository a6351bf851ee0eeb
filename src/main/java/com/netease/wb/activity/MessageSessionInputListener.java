/*
 * Applies emoticon picker choices to the session's message editor, either as a simulated delete
 * key or as text placed over the current selection.
 */
package com.netease.wb.activity;

import android.view.KeyEvent;

import com.netease.wb.widget.OnEmoticonSelectedListener;

class MessageSessionInputListener implements OnEmoticonSelectedListener {

    final MessageSessionActivity activity;

    MessageSessionInputListener(MessageSessionActivity activity)
    {
      this.activity = activity;
    }

    public void onSelected(String emoticon, boolean delete)
    {
      if (delete)
      {
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        this.activity.messageEdit.dispatchKeyEvent(event);
      }
      else
      {
        int start = this.activity.messageEdit.getSelectionStart();
        int end = this.activity.messageEdit.getSelectionEnd();
        // The selection ends may come in either order, so the smaller is taken as start and the
        // larger as end; a plain cursor at 7 inserts at 7, and a selection from 9 back to 4
        // replaces 4 to 9.
        this.activity.messageEdit.getText().replace(start < end ? start : end, end <= start ? start : end, emoticon);
      }
    }
  };
