/*
 * Linear layout that, after drawing its children, draws a skinned marker bitmap at its bottom
 * edge, centred under the child passed to setSelectedChild.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.resources.R;
import com.netease.wb.skin.SkinManager;

public class ScrollChoiceTitle$SLinearLayout extends LinearLayout {

    private View selectedChild;

    public ScrollChoiceTitle$SLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollChoiceTitle$SLinearLayout(Context context) {
        super(context);
    }

    public void setSelectedChild(View child) {
        this.selectedChild = child;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selectedChild != null) {
            // With child left 100, child width 80 and bitmap width 20, x is 100 + 40 - 10 = 130; a
            // null selected child draws nothing.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),SkinManager.getSkinResourceId(getContext(),R.drawable.wsh_selected));
            canvas.drawBitmap(bitmap, selectedChild.getLeft() + (selectedChild.getWidth() / 2) - (bitmap.getWidth() / 2), this.getBottom() - bitmap.getHeight(), new Paint());
        }
    }
}
