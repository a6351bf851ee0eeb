package com.netease.wb.activity;

/**
 * The home timeline's fast-scroll listener; it is kept in SettingActivity.homeListeners.
 */
public interface HomeListener extends FastScrollChangeListener {
}
