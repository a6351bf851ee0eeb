/*
 * Turns Android messages into MessageDispatcher calls. The Handler() constructor binds it to the
 * looper of the thread that builds it. The message's what code picks the call, and arg1, arg2 and
 * obj are unpacked for it.
 */
package com.netease.wb.blog;

import android.os.Handler;
import android.os.Message;

import com.netease.comment.ErrorInfo;

class BlogHandler extends Handler {
    final MessageDispatcher dispatcher;
    BlogHandler(MessageDispatcher dispatcher) {
        super();
        this.dispatcher = dispatcher;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        default:
            break;
        case 3:
            // For code 3, obj must be an int[] with at least two entries. arg1 is not used.
            int[] data = (int[]) msg.obj;
            dispatcher.onInts(msg.arg2, data[0], data[1]);
            break;
        case 1:
            Object[] oo = (Object[]) msg.obj;
            // For code 1, obj holds the ErrorInfo at index 0 and an Integer at index 1.
            dispatcher.handleRequest(msg.arg1, msg.arg2, (Integer) oo[1],
                    (ErrorInfo) oo[0]);
            break;
        case 2:
            dispatcher.handlePayload(msg.arg1, msg.arg2, msg.obj);
            break;
        }
        // Runs for every message, including codes that reach no dispatcher method.
        super.handleMessage(msg);
    }

}
