/*
 * Turns horizontal flings below the tab bar into tab switches on the micro-life screen: a leftward
 * fling selects the next tab and a rightward one the previous tab; only those two cases return
 * true.
 */
package com.netease.wb.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class MicroLifeGestureListener implements GestureDetector.OnGestureListener {

    final MicroLifeActivity activity;

    MicroLifeGestureListener(MicroLifeActivity activity)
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
      int location[] = new int[2];
      this.activity.tabBar.getLocationOnScreen(location);
      // vPadding is the bar's bottom edge in screen coordinates; a bar at screen y 75 that is 50
      // pixels tall gives 125, so a fling starting at y 100 is ignored.
      int vPadding = location[1] + this.activity.tabBar.getHeight();

      // Ignore flings that start or end above the tab bar's bottom edge or are mostly vertical
      if (eventBegin.getY() < vPadding || eventEnd.getY() < vPadding
          || Math.abs(eventBegin.getX() - eventEnd.getX()) < Math.abs(eventBegin.getY() - eventEnd.getY()))
      {
      }
      else if ((eventBegin.getX() - eventEnd.getX()) > 100
          && (Math.abs(velocityX) > 1000))
      {
        // Reached when the finger moved left by more than 100 pixels, for example from x 400 to x
        // 250, at a horizontal speed above 1000 pixels per second.
        this.activity.tabBar.selectNext();
        result = true;
      }
      else if ((eventBegin.getX() - eventEnd.getX()) < -100
          && (Math.abs(velocityX) > 1000))
      {
        // The mirror case: the finger moved right by more than 100 pixels at the same minimum
        // speed.
        this.activity.tabBar.selectPrevious();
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
