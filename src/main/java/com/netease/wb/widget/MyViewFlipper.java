/*
 * Adds an optional GestureDetector in front of ViewFlipper's touch handling and reports index
 * changes through an IndexCallback. When the detector consumes an event, that event is turned into
 * a cancel and still dispatched, so children drop the gesture in progress. showNext and
 * showPrevious stop at the ends instead of wrapping, and report the newly displayed index after
 * each move.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

/**
 * 支持手势检测的ViewFlipper，切换显示的子View后回调当前索引.
 */
public class MyViewFlipper extends ViewFlipper {

    GestureDetector mGestureDetector;
    private IndexCallback mOnIndexCallback;

    public MyViewFlipper(Context context) {
        super(context);
    }

    public MyViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGestureDetector(GestureDetector detector) {
        mGestureDetector = detector;
    }

    public void setFlipListener(IndexCallback flipListener) {
        mOnIndexCallback = flipListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mGestureDetector != null && mGestureDetector.onTouchEvent(ev)) {
            // The same event object is changed to ACTION_CANCEL and passed to the children, and
            // the true result marks it consumed.
            ev.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(ev);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
    
    @Override
    public void showNext() {
        int child = getDisplayedChild();
        // Moves only when a later child exists; with three children and child 2 showing, nothing
        // happens and no callback is made.
        if (child < getChildCount() - 1) {
            super.showNext();
            if (mOnIndexCallback != null) {
                mOnIndexCallback.onIndexChanged(getDisplayedChild());
            }
        }
    }
    
    @Override
    public void showPrevious() {
        int child = getDisplayedChild();
        // At child 0 the call does nothing, so the flipper never wraps backward.
        if (child > 0) {
            super.showPrevious();
            if (mOnIndexCallback != null) {
                mOnIndexCallback.onIndexChanged(getDisplayedChild());
            }
        }
    }


}
