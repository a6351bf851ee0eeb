/*
 * Runnable wrapper that calls the activity's toggleEmoticonKeyboard(true) when run.
 */
package com.netease.wb.activity;

class ToggleEmoticonRunnable implements Runnable {
    final SendBlogActivity activity;

    ToggleEmoticonRunnable(SendBlogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.toggleEmoticonKeyboard(true);
    }
}
