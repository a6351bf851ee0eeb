/*
 * Notification callback that refreshes the content of the user page's current tab once the
 * notification is dismissed.
 */
package com.netease.wb.activity;

import com.netease.wb.widget.NotificationCallback;

class ReloadCallback implements NotificationCallback {
    
    final UserInfoActivity activity;
    
    ReloadCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.refreshTabContent();
    }
}
