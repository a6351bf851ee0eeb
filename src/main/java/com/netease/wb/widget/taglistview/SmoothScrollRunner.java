/*
 * Smoothly scrolls a MutilGroupExpandableListView to a target row by driving it with a Scroller.
 * scrollToPosition picks a pixel distance and a duration, starts the scroller and posts this
 * runnable on the list. Each run reads the scroller's current offset and places the target row,
 * then reposts itself until the scroller finishes. Any pending run is removed first, so a new
 * target replaces the old one.
 */
package com.netease.wb.widget.taglistview;

import android.widget.Scroller;

/**
 * 用Scroller把MutilGroupExpandableListView平滑滚动到指定位置。
 */
class SmoothScrollRunner implements Runnable {
    final MutilGroupExpandableListView listView;
    Scroller scroller;
    int targetPosition;
    int scrollDistance;

    SmoothScrollRunner(MutilGroupExpandableListView listView) {
        this.listView = listView;
        targetPosition = 0;
        scrollDistance = 0;
    }

    public void scrollToPosition(int position) {
        listView.removeCallbacks(this);
        if (scroller == null)
            scroller = new Scroller(listView.getContext());

        targetPosition = position;
        int firstVisibleIndex = listView.getFirstVisiblePosition();
        int lastVisibleIndex = listView.getLastVisiblePosition();
        int duration = 800;
        scrollDistance = listView.getHeight();
        // When the target row is off screen, the distance is one list height, negative above the
        // first visible row and positive below the last.
        if (targetPosition < firstVisibleIndex) {
            scrollDistance = -scrollDistance;
        } else if (targetPosition <= lastVisibleIndex) {
            // When the target row is visible, its child's top is the exact distance, and a zero
            // duration routes it to the default-duration branch.
            scrollDistance = listView.getChildAt(targetPosition - firstVisibleIndex).getTop();
            duration = 0;
        }
        // The 800 ms duration is used only for off-screen targets more than two rows from the
        // first visible row. All other cases use the Scroller default of 250 ms.
        if (duration > 0 && Math.abs(targetPosition - firstVisibleIndex) > 2) {
            scroller.startScroll(0, 0, 0, scrollDistance, duration);
        } else {
            scroller.startScroll(0, 0, 0, scrollDistance);
        }
        listView.post(this);
    }

    @Override
    public void run() {
        boolean hasNext = scroller.computeScrollOffset();
        int lastPos = scroller.getCurrY();
        // The row's top offset shrinks from scrollDistance toward zero as currY advances. For
        // example, with a distance of 1000 and currY of 400, the offset is 600.
        listView.setSelectionFromTop(targetPosition, scrollDistance - lastPos);
        if (hasNext) {
            listView.post(this);
        } else if (listView.state == 4
                && targetPosition == 0) {
            listView.scrollTo(0, -listView.headerHeight);
        }
    }
}
