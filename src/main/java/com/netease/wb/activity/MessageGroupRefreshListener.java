/*
 * Confirmation callback that, once the user confirms, asks MessageGroupActivity to load more
 * messages, passing false as its flag.
 */
package com.netease.wb.activity;

import com.netease.wb.widget.ConfirmCallback;

class MessageGroupRefreshListener implements ConfirmCallback {
    final MessageGroupActivity activity;
    
    MessageGroupRefreshListener(MessageGroupActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onConfirm() {
        MessageGroupActivity.dispatchLoadMore(activity, false);
    }

}
