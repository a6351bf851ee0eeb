/*
 * Retry handler that calls the activity's scrollToTop, the same call the reload button makes.
 */
package com.netease.wb.activity;

import com.netease.wb.widget.RetryListener;

class ReloadCallback2 implements RetryListener {
    final UserInfoActivity activity;

    ReloadCallback2(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.scrollToTop();
    }
}
