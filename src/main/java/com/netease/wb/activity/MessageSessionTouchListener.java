/*
 * Touch listener that passes every event to the session's gesture detector.
 */
package com.netease.wb.activity;

import android.view.MotionEvent;
import android.view.View;

class MessageSessionTouchListener implements View.OnTouchListener{
    final MessageSessionActivity activity;
    
    MessageSessionTouchListener(MessageSessionActivity activity){
        this.activity = activity;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event){
        activity.gestureDetector.onTouchEvent(event) ;
        // Returning false leaves the event unconsumed, so the view still gets its normal touch
        // handling.
        return false;
    }

}
