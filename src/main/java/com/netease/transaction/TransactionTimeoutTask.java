/*
 * Heartbeat listener that ends a transaction on timeout: it unregisters the owner's timeoutTask,
 * clears that field, passes the owner's defaultResultCode to handleEvent with a null event, then
 * calls onStart and returns 0.
 */
package com.netease.transaction;

import com.netease.config.app.HeartBeatManager;
import com.netease.heartbeat.HeartBeatListener;

class TransactionTimeoutTask implements HeartBeatListener {

    final BlogBaseTransaction owner;

    TransactionTimeoutTask(BlogBaseTransaction owner) {
        this.owner = owner;
    }

    @Override
    public long onHeartBeat() {
        HeartBeatManager.getInstance().removeListener(owner.timeoutTask);
        owner.timeoutTask = null;
        owner.handleEvent(owner.defaultResultCode(), null);
        owner.onStart();
        return 0L;
    }
}
