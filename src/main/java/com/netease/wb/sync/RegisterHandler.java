/*
 * Relays RegisterTask result messages to its listener on the handler's thread, passing arg1 as the
 * status and obj as the message text.
 */
package com.netease.wb.sync;

import android.os.Handler;
import android.os.Message;

class RegisterHandler extends Handler {
    final RegisterTask owner;
	public RegisterHandler(RegisterTask task) {
		this.owner = task;
	}
    
    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 100: {
                if (owner.listener3 != null) {
                	owner.listener3.onRegisterResult(msg.arg1, (String)msg.obj);
                }
            }
        }
        super.handleMessage(msg);
    }
}
