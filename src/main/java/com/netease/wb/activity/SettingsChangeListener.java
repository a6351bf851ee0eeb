/*
 * Copies the browse-mode setting into AppConfig's shared static field and redraws the owner. In
 * non-wifi mode, a non-text choice sets pendingModeRefresh for checkNetworkMode.
 */
package com.netease.wb.activity;

class SettingsChangeListener implements BrowseModeChangeListener {
    final AppConfig owner;

    SettingsChangeListener(AppConfig owner) {
        this.owner = owner;
    }

    @Override
    public void onBrowseModeChange() {
        AppConfig.browseMode =  SettingActivity.getBrowseMode(owner.activity);
        if (AppConfig.nonWifiMode && AppConfig.browseMode != 2) {
            AppConfig.pendingModeRefresh = true;
        }
        owner.notifyDataSetChanged();
    }
}
