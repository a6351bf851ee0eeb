package com.netease.wb.widget;

import android.graphics.Bitmap;

/** Class GifFrame Represents a single frame of image data */
class GifFrame {

    final GifDecoder decoder;
    Bitmap bitmap = null;
    int delay = 100;

    public GifFrame(GifDecoder decoder, Bitmap bitmap, int delay, boolean preferNull) {
        this.decoder = decoder;
        this.bitmap = bitmap;
        this.delay = delay;
    }

}
