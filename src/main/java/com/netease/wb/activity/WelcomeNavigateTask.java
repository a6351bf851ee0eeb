package com.netease.wb.activity;

import android.content.Intent;
import android.os.Handler;

/**
 * Leaves the welcome screen: to the tabs after a successful auto login, otherwise to the login
 * screen. While the login request is still in flight it checks again a little later.
 */
class WelcomeNavigateTask implements Runnable {
    final WelcomeActivity activity;

    WelcomeNavigateTask(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        if (activity.loginState == 0) {
            new Handler().postDelayed(this, 200);
            return;
        }
        if (activity.loginState == 1) {
            activity.startActivity(new Intent(activity, weiboTabActivity.class));
        } else if (activity.loginState == -1) {
            LoginActivity.startNoParams(activity, false);
        } else {
            LoginActivity.startWithCredentials(activity, activity.accountName, activity.accountPassword, false);
        }
        activity.finish();
    }
}
