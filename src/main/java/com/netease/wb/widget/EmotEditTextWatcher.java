/*
 * After each edit, re-applies emoticon spans to an EmotEdit's text using the editor's textSize and
 * keeps the cursor where the replacement moved it.
 */
package com.netease.wb.widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.netease.wb.provider.EmoticonManager;

class EmotEditTextWatcher implements TextWatcher {
    final EmotEdit editor;
    
    EmotEditTextWatcher(EmotEdit v) {
        editor = v;
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        int selStart = editor.getSelectionStart();
        int selEnd = editor.getSelectionEnd();
        // applyEmoticons can change this two-element array in place; the selection is reset only
        // when either end changed, which avoids a setSelection call on every keystroke.
        int[] sels = new int[] { selStart, selEnd };
        EmoticonManager.getInstance(editor.getContext()).applyEmoticons(s,
                sels, editor.textSize, true);
        if (sels[0] != selStart || sels[1] != selEnd) {
            editor.setSelection(sels[0], sels[1]);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // nothing to do
    }
}
