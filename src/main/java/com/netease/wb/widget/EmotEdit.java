package com.netease.wb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An editor that shows emoticon names as their images while typing.
 */
public class EmotEdit extends EditText {
    float textSize;

    public EmotEdit(Context context) {
        super(context);
        init();
    }

    public EmotEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmotEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        textSize = getTextSize();
        addTextChangedListener(new EmotEditTextWatcher(this));
    }
}
