package com.netease.wb.widget;

import android.graphics.Bitmap;

public interface GifFrameListener {
    // id: hashCode of the listener
    void onFrameDecoded(int id, Bitmap gifFrame);
}
