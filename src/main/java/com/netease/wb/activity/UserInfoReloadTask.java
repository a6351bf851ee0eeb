/*
 * Runnable that makes the user page load its data from cache when run.
 */
package com.netease.wb.activity;

class UserInfoReloadTask implements Runnable {
    
    final UserInfoActivity activity;
    
    UserInfoReloadTask(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadFromCache();
    }
}
