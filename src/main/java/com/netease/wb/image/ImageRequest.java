/*
 * Relays background task events to an ImageListener on a Looper thread. Each event becomes a
 * Handler message that RequestHandler turns back into a listener call. Message codes 1 to 3 must
 * match the cases in RequestHandler.
 */
package com.netease.wb.image;

import android.os.Handler;
import android.os.Looper;

import com.netease.async.TaskListener;

public class ImageRequest implements TaskListener {
    private static final int MSG_FAILURE = 1;
    private static final int MSG_SUCCESS = 2;
    private static final int MSG_PROGRESS = 3;

    ImageListener listener;
    int type;
    String         url;
    Handler        handler;

    public ImageRequest(ImageListener listener, int type, String url) {
        this.listener = listener;
        this.type = type;
        this.url = url;
        // A thread without a Looper posts to the main thread, and a Looper thread gets the events
        // back on itself. Either way, listener calls run on a Looper thread.
        if (Looper.myLooper() == null) {
            handler = new RequestHandler(this, Looper.getMainLooper());
        } else {
            handler = new RequestHandler(this, Looper.myLooper());
        }
    }

    @Override
    public void onRawEvent(int id, int param1, int param2, int reqCount) {
    }

    @Override
    public void onEvent(int id, int param1, int param2, Object result) {
        // param1 travels as arg1 and reaches the listener as its type argument. The type field set
        // in the constructor is not what is sent.
        sendSuccess(param1, result);
    }

    /**
     * current and total travel as arg1 and arg2, which RequestHandler passes to onProgress as type
     * and current.
     */
    public void onProgressMessage(int id, int param1, int param2, String strText) {
    	sendProgress( param1, param2, strText);
    }

    @Override
    public void onOtherEvent(int id, int param1, int param2, Object result) {
        // Sends param1 as the type, the event id as the error code, and the result as the text, so
        // the result must be a String.
        sendFailure(param1, id, (String) result);
    }

    private void sendFailure(int id, int errorCode, String errorText) {
        handler.obtainMessage(MSG_FAILURE, id, errorCode, errorText).sendToTarget();
    }
    
    private void sendSuccess(int id, Object result) {
        handler.obtainMessage(MSG_SUCCESS, id, 0, result).sendToTarget();
    }
    
    private void sendProgress( int current, int total, String res ) {
    	handler.obtainMessage( MSG_PROGRESS, current, total, res).sendToTarget();
    }

    public int getType() {
        return type;
    }
    
    public String getUrl() {
        return url;
    }

}
