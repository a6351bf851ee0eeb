/*
 * Jumps the activity's list to position 0; SearchTextWatcher posts it after every filter change.
 */
package com.netease.wb.activity;

class ScrollToTopRunnable implements Runnable {
    final SearchTextWatcher watcher;
    
    ScrollToTopRunnable(SearchTextWatcher watcher) {
        this.watcher = watcher;
    }
    
    @Override
    public void run() {
        this.watcher.activity.listView.setSelection(0);
    }}
