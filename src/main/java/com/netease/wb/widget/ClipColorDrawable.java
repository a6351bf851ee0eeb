/*
 * Solid colour drawable whose fill is clipped to its own bounds. draw saves the canvas, clips it
 * to getBounds(), lets ColorDrawable paint, then restores the saved state.
 */
package com.netease.wb.widget;

import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;

class ClipColorDrawable extends ColorDrawable {
    final ChoiceLinear linear;


    public ClipColorDrawable(final ChoiceLinear contextualMenu, int color) {
        super(color);

        linear = contextualMenu;
    }

    @Override
    public void draw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.clipRect(getBounds());
        super.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
