/*
 * Runnable that reloads the profile by calling loadUserInfo with userName2, userId and screenName
 * as they are when it runs, not when it was created.
 */
package com.netease.wb.activity;

class DelayedLoadRunnable implements Runnable {
    final UserInfoActivity activity;

    DelayedLoadRunnable(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadUserInfo(activity.userName2,
                activity.userId, activity.screenName);
    }
}
