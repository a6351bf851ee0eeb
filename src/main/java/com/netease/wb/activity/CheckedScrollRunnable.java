package com.netease.wb.activity;

import android.view.View;

/**
 * Scrolls the checked tags to the end, where the newest one was added.
 */
class CheckedScrollRunnable implements Runnable {
    final SelectActivity activity;

    CheckedScrollRunnable(SelectActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.checkedScroll.fullScroll(View.FOCUS_RIGHT);
    }
}
