/*
 * Runs on the Looper chosen by ImageRequest and turns its messages back into ImageListener calls,
 * so the listener methods run on that Looper's thread.
 */
package com.netease.wb.image;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class RequestHandler extends Handler {
    final ImageRequest request;

    public RequestHandler(ImageRequest request, Looper looper) {
        super(looper);
        this.request = request;
    }

    @Override
    public void handleMessage(Message msg) {
        // Cases 1 to 3 mirror ImageRequest's MSG_FAILURE, MSG_SUCCESS and MSG_PROGRESS, and
        // unknown codes are ignored.
        switch (msg.what) {
        case 1: // 失败
            request.listener.onFailure(msg.arg1, msg.arg2, (String) msg.obj);
            break;
        case 2: // 成功
            request.listener.onLoaded(msg.arg1, msg.obj);
            break;
        case 3: // 进度
        	request.listener.onProgress(msg.arg1, msg.arg2, (String)msg.obj);
        	break;
        default:
            break;
        }
        super.handleMessage(msg);
    }
}
