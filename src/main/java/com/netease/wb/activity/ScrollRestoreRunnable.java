/*
 * Scrolls the activity's scrollView back to the saved vertical scrollPosition, with horizontal
 * offset zero; ListRefreshRunnable posts it after re-rendering.
 */
package com.netease.wb.activity;

class ScrollRestoreRunnable implements Runnable {
    final ListRefreshRunnable parent;

    ScrollRestoreRunnable(ListRefreshRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.scrollView.scrollTo(0, parent.activity.scrollPosition);
    }
}
