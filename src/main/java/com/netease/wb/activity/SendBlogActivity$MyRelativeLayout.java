/*
 * A RelativeLayout that reports its size changes. After each change it posts a
 * RelativeLayoutPostRunnable carrying the layout and the new and old sizes, but only when a
 * listener has been set. Because the runnable is posted, it runs on the UI thread after the
 * current layout pass instead of inside onSizeChanged.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SendBlogActivity$MyRelativeLayout extends RelativeLayout {
    /**
     * Stays null until setSizeChangedListener is called; while it is null, size changes post
     * nothing.
     */
    TipTimeListener sizeChangedListener;

    public SendBlogActivity$MyRelativeLayout(Context context) {
        super(context);
    }

    public SendBlogActivity$MyRelativeLayout(Context context,
            AttributeSet attrs) {
        super(context, attrs);
    }

    public SendBlogActivity$MyRelativeLayout(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSizeChangedListener(
            final TipTimeListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw,
            int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Copies the sizes into final locals before posting, so the runnable gets the values from
        // this particular change.
        if (sizeChangedListener != null) {
            final int tempOldh = oldh;
            final int tempW = w;
            final int tempH = h;
            final int tempOldw = oldw;
            post(new RelativeLayoutPostRunnable(this, tempW, tempH, tempOldw, tempOldh));
        }
    }
}
