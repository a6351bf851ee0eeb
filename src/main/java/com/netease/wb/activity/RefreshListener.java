/*
 * Registered by AppConfig for non-wifi mode changes; its callback takes no action.
 */
package com.netease.wb.activity;

class RefreshListener implements NonWifiModeChangeListener {
    final AppConfig owner;

    RefreshListener(AppConfig owner) {
        this.owner = owner;
    }

    @Override
    public void onNonWifiModeChange() {
    }
}
