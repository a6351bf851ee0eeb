package com.netease.wb.activity;

import android.os.Handler;

/**
 * Always asks for the soft keyboard. Only for blogType 1 with topics present, on the first new
 * post, is the topic popup opened 800 ms later.
 */
class SendBlogRefreshRunnable implements Runnable {

    SendBlogRefreshRunnable(SendBlogActivity activity) {
        this.activity = activity;
    }

    final SendBlogActivity activity;

    public void run() {
        activity.toggleEmoticonKeyboard(true);
        if (activity.blogType == 1 && activity.topicList.size() > 0
                && SettingActivity.isFirstSendBlog(activity)) {
            // new Handler() binds to the current thread's Looper, so this must run on a thread
            // that has one.
            Handler handler = new Handler();
            handler.postDelayed(new DelayedReloadRunnable(this), 800L);
        }
    }
}
