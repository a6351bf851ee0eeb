/*
 * Redraws the owning adapter whenever the quick-retweet setting changes, whatever the new value
 * is.
 */
package com.netease.wb.activity;

class AdapterNotifier implements QuickRetweetChangeListener {
    final AppConfig owner;

    AdapterNotifier(AppConfig owner) {
        this.owner = owner;
    }

    @Override
    public void onQuickRetweetChange(boolean enabled) {
        owner.notifyDataSetChanged();
    }
}
