/*
 * Calls the activity's startSearch from run, so it executes on this thread once the thread is
 * started.
 */
package com.netease.wb.activity;

class LocationLoadThread extends Thread {
    final PostLocationList activity;
    
    LocationLoadThread(PostLocationList activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.startSearch();
    }}
