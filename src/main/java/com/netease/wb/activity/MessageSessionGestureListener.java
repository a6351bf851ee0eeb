/*
 * Closes the message session on a rightward fling and leaves every other gesture unhandled by
 * returning false.
 */
package com.netease.wb.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class MessageSessionGestureListener implements GestureDetector.OnGestureListener {

    final MessageSessionActivity activity;

    MessageSessionGestureListener(MessageSessionActivity activity)
    {
      this.activity = activity;
    }

    public boolean onDown(MotionEvent motionEvent)
    {
      return false;
    }

    public boolean onFling(MotionEvent eventBegin, MotionEvent eventEnd, float velocityX,
        float velocityY)
    {
      boolean result = false;
      // A close needs more than 100 pixels of rightward travel and a horizontal speed above 1000
      // pixels per second in either sign; start x 50, end x 200 at speed 1500 closes the activity,
      // while a leftward fling never does.
      if ((eventEnd.getX() - eventBegin.getX()) > 100
          && (Math.abs(velocityX) > 1000))
      {
        this.activity.finish();
        result = true;
      }
      return result;
    }

    public void onLongPress(MotionEvent motionEvent)
    {
    }

    public boolean onScroll(MotionEvent motionEvent1, MotionEvent motionEvent2,
        float distanceX, float distanceY)
    {
      return false;
    }

    public void onShowPress(MotionEvent motionEvent)
    {
    }

    public boolean onSingleTapUp(MotionEvent motionEvent)
    {
      return false;
    }
  };
