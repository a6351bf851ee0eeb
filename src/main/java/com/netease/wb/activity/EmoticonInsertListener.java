/*
 * Applies emoticon panel selections to the content editor: the loadMore flag sends a delete key
 * press, otherwise the chosen text replaces the current selection.
 */
package com.netease.wb.activity;

import android.text.Editable;
import android.view.KeyEvent;

import com.netease.wb.widget.OnEmoticonSelectedListener;

class EmoticonInsertListener implements OnEmoticonSelectedListener {
    final SendBlogActivity activity;

    EmoticonInsertListener(SendBlogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String value, boolean loadMore) {
        if (loadMore) {
            KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_DEL);
            activity.contentEdit.dispatchKeyEvent(key);
        } else if (value != null) {
            int start = activity.contentEdit.getSelectionStart();
            int end = activity.contentEdit.getSelectionEnd();
            Editable text = activity.contentEdit.getText();
            // Start can exceed end for a backward selection. With start 5, end 2 and a 7-character
            // value, characters 2 to 5 are replaced and the cursor lands at 9.
            text.replace(Math.min(start, end), Math.max(start, end), value);
            activity.contentEdit.setSelection(value.length() + Math.min(start, end));
        }
    }
}
