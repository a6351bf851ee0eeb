/*
 * Frame that PopupHost wraps around its content when a background is set. It routes touches
 * through the popup's interceptor and adds an above-anchor drawable state. It also dismisses the
 * popup on outside taps and redirects accessibility events to the content view.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Wraps the popup content so that it can own the background drawable.
 */
class PopupContentLayout extends FrameLayout {
    final PopupHost popup;


    public PopupContentLayout(PopupHost popup, Context context) {
        super(context);
        this.popup = popup;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // touch interceptor will be called first
        if (popup.touchInterceptor != null && popup.touchInterceptor.onTouch(this, event)) {
            return true;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    @Override
    protected int[] onCreateDrawableState(final int extraSpace) {
        final int[] drawableState;

        // One extra state slot is reserved so that state_above_anchor can be merged into the array
        // that super fills.
        if (popup.aboveAnchor) {
            drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, PopupHost.ABOVE_ANCHOR_STATE_SET);
        } else {
            drawableState = super.onCreateDrawableState(extraSpace);
        }
        return drawableState;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int x = (int)event.getX();
        final int y = (int)event.getY();

        // A down event outside 0..width by 0..height, or an ACTION_OUTSIDE event, dismisses the
        // popup and is consumed. For example, x = -3 or x = getWidth() counts as outside.
        if ((event.getAction() == MotionEvent.ACTION_DOWN) && ((x < 0) || (x >= getWidth()) || (y < 0) || (y >= getHeight()))) {
            popup.dismiss();
        } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popup.dismiss();
        } else {
            return super.onTouchEvent(event);
        }

        return true;
    }

    @Override
    public void sendAccessibilityEvent(int eventType) {
        // Events go to the content view when one is set, so they describe it rather than this
        // wrapper.
        if (popup.contentView != null) {
            popup.contentView.sendAccessibilityEvent(eventType);
        } else {
            super.sendAccessibilityEvent(eventType);
        }
    }
}
