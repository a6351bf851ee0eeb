/*
 * Animates the pull-refresh arrow between 0 and 180 degrees, using a linear Scroller whose x value
 * is read as an angle. expand() turns the arrow to 180 and collapse() turns it back to 0. run()
 * posts itself on the list until the scroll finishes, stores the current angle and invalidates the
 * list. onDraw then reads the angle through getCurrentRotation().
 */
package com.netease.wb.widget.taglistview;

import android.content.Context;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

/**
 * 刷新头部箭头的翻转动画
 */
class HeaderScroller implements Runnable {
    final MutilGroupExpandableListView listView;
    private Scroller scroller;
    private int currentOffset;

    public HeaderScroller(MutilGroupExpandableListView listView, Context context) {
        this.listView = listView;
        this.currentOffset = 0;
        this.scroller = new Scroller(context, new LinearInterpolator());
    }

    public void expand() {
        this.stopScroll();
        // Runs from 0 to 180 over the Scroller's default duration; collapse() runs the same span
        // in reverse.
        this.scroller.startScroll(0, 0, 180, 0);
        this.listView.post(this);
    }

    public void collapse() {
        this.stopScroll();
        this.scroller.startScroll(180, 0, -180, 0);
        this.listView.post(this);
    }

    public void stopScroll() {
        this.listView.removeCallbacks(this);
        // Before aborting, the interrupted turn's end angle is recorded as the current one, so the
        // arrow shows where that turn was heading until the next run() updates it.
        this.currentOffset = this.scroller.getFinalX();
        this.scroller.abortAnimation();
    }

    public int getCurrentRotation() {
        // Once the animation has finished, the resting angle comes from the list's state: 0 in
        // pull (2) and 180 in release (3). During refreshing, or mid-animation, the last stored
        // angle is used.
        if (this.scroller.isFinished()) {
            if (this.listView.state == 2) {
                return 0;
            }

            if (this.listView.state == 3) {
                return 180;
            }
        }

        return this.currentOffset;
    }

    @Override
    public void run() {
        // computeScrollOffset must run before getCurrX so the angle reflects the elapsed time.
        // Reposting stops once it reports the end, after one last update.
        boolean computeScrollOffset = this.scroller.computeScrollOffset();
        this.currentOffset = this.scroller.getCurrX();
        if (computeScrollOffset) {
            this.listView.post(this);
        }

        this.listView.invalidate();
    }
}
