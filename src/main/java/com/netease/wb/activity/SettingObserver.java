package com.netease.wb.activity;

/**
 * A screen's browse-mode listener; it is kept in SettingActivity.browseModeListeners.
 */
public interface SettingObserver extends BrowseModeChangeListener {
}
