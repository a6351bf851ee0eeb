/*
 * Runs one decode pass of a raw resource on this thread and releases the decoder's buffers. Unless
 * the pass was cancelled or failed, it restarts through startResourceDecode: a positive loop count
 * is decremented first, 0 stops, and -1 repeats forever.
 */
package com.netease.wb.widget;

import android.util.Log;

class GifResourceDecodeThread extends Thread {

    final GifDecoder decoder;
    final int resourceId;
    GifResourceDecodeThread(GifDecoder decoder, int resourceId) {
        this.decoder = decoder;
        this.resourceId = resourceId;
    }

    @Override
    public void run() {
        decoder.decodeResource(resourceId);
        decoder.release();
        if (!decoder.cancelled && !decoder.hasError()) {
            if (decoder.getLoopCount() > 0 ) {
                decoder.setLoopCount(decoder.getLoopCount() - 1);
                decoder.startResourceDecode(resourceId);
                return;
            } else if (decoder.getLoopCount() == 0) {
                return;
            } else if (decoder.getLoopCount() == -1) {
                decoder.startResourceDecode(resourceId);
                return;
            }
        }
        if (decoder.hasError()) {
            Log.d(decoder.TAG, "gif error");
        }
    }

}
