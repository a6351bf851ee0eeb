package com.netease.wb.activity;

/**
 * Opens the emoticon panel once the soft keyboard has gone.
 */
class ShowEmoticonRunnable implements Runnable {
    final SendBlogActivity activity;

    ShowEmoticonRunnable(SendBlogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showEmoticonPanel(true);
    }
}
