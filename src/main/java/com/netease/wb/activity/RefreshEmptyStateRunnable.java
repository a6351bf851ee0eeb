/*
 * Deferred task that makes the wait-for-send activity, reached through the listener's adapter,
 * refresh its empty state.
 */
package com.netease.wb.activity;

class RefreshEmptyStateRunnable implements Runnable {

    final WaitForSendItemClickListener clickListener;

    RefreshEmptyStateRunnable(WaitForSendItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.adapter.activity.refreshEmptyState();
    }

}
