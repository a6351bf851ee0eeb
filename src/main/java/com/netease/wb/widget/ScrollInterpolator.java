/*
 * Interpolator given to LinearScroller's Scroller so the marker moves at constant speed; the
 * scroller reference is only stored.
 */
package com.netease.wb.widget;

import android.view.animation.Interpolator;

class ScrollInterpolator implements Interpolator {
    final LinearScroller scroller;


    ScrollInterpolator(final LinearScroller linearScroller) {
        scroller = linearScroller;
    }

    // Linear: the input is returned unchanged.
    @Override
    public float getInterpolation(float input) {
        return input;
    }
}
