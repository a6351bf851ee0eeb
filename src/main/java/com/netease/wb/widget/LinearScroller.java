/*
 * Runnable that moves ChoiceLinear's selection marker. startScrolling primes a Scroller and posts
 * this runnable, and each run copies the current x into selectedLeft and redraws. stopScrolling
 * then snaps selectedLeft to the selected child's left edge.
 */
package com.netease.wb.widget;

import android.widget.Scroller;

class LinearScroller implements Runnable {
    final ChoiceLinear linear;
    private Scroller scroller;
    private boolean running;


    LinearScroller(final ChoiceLinear choiceLinear) {
        linear = choiceLinear;
    }

    public void stopScrolling() {
        running = false;
        linear.removeCallbacks(this);
        if (linear.selected != null) {
            linear.selectedLeft = linear.selected.getLeft();
        }
        linear.invalidate();
    }

    public void startScrolling(int oldIndex, int newIndex) {
        if (scroller == null) {
            scroller = new Scroller(linear.getContext(), new ScrollInterpolator(this));
        }

        // The duration is 0, so the scroller reaches newIndex on its first step. Both arguments
        // are used as x positions.
        scroller.startScroll(oldIndex, 0, newIndex - oldIndex, 0, 0);
        linear.post(this);
        running = true;
    }

    public boolean isScrolling() {
        return running;
    }

    @Override
    public void run() {
        final boolean scrolling = scroller.computeScrollOffset();
        final int scrollerCurr = scroller.getCurrX();
        linear.selectedLeft = scrollerCurr;

        // While the scroller still reports movement the runnable reposts itself. Once it is done,
        // stopScrolling removes pending callbacks and settles the position.
        if (!scrolling) {
            stopScrolling();
        } else {
            linear.post(this);
        }

        linear.invalidate();
    }
}
