/*
 * Runs one threaded decode pass of a GIF file and frees the decoder's buffers. It then loops by
 * starting a new pass through startFileDecode: a positive loop count is decremented first, 0
 * stops, and -1 repeats forever. Cancelled or failed passes are not restarted.
 */
package com.netease.wb.widget;

import android.util.Log;

class GifFileDecodeThread extends Thread {

    final GifDecoder decoder;
    final String path;
    GifFileDecodeThread(GifDecoder decoder, String filePath) {
        this.decoder = decoder;
        this.path = filePath;
    }

    @Override
    public void run() {
        decoder.decodeFile(path);
        decoder.release();
        if (!decoder.cancelled && !decoder.hasError()) {
            if (decoder.getLoopCount() > 0 ) {
                decoder.setLoopCount(decoder.getLoopCount() - 1);
                decoder.startFileDecode(path);
                return;
            } else if (decoder.getLoopCount() == 0) {
                return;
            } else if(decoder.getLoopCount() == -1){
                decoder.startFileDecode(path);
                return;
            }
        }
        if (decoder.hasError()) {
            Log.d(decoder.TAG, "gif error");
        }
    }

}
