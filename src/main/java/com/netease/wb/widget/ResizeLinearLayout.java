/*
 * Reports every size change of this linear layout to an optional BoundsCallback, passing the new
 * and old width and height after LinearLayout has handled the change.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Listenable linear layout.
 */
public class ResizeLinearLayout extends LinearLayout {

    public ResizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeLinearLayout(Context context) {
        super(context, null);
    }

    private BoundsCallback sizeChangedListener;

    public void setOnSizeChangedListener(BoundsCallback listener) {
        sizeChangedListener = listener;
    }

    /**
     * No callback is made while no listener is set.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedListener != null) {
            sizeChangedListener.onBounds(w, h, oldw, oldh);
        }
    }

}
