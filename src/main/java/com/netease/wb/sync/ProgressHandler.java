/*
 * Relays CacheClearTask progress messages to its listener on the thread the handler is bound to,
 * passing arg1 as the phase and arg2 as the count.
 */
package com.netease.wb.sync;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
    final CacheClearTask owner;
	public ProgressHandler(CacheClearTask task) {
		this.owner = task;
	}
    
    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1: {
                // If no listener is set, the message is dropped.
                if (owner.listener2 != null) {
                    owner.listener2.onProgress(msg.arg1, msg.arg2);
                }
            }
        }
        super.handleMessage(msg);
    }
}
