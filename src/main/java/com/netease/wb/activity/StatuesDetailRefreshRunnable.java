/*
 * Runnable that calls startRefreshing on the detail activity's pullToRefresh view when run.
 */
package com.netease.wb.activity;

class StatuesDetailRefreshRunnable implements Runnable {

    StatuesDetailRefreshRunnable(StatuesDetailActivity activity) {
        this.activity = activity;
    }

    final StatuesDetailActivity activity;

    @Override
    public void run() {
        activity.pullToRefresh.startRefreshing();
    }
}
