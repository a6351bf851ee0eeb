/*
 * Receives a fetch's result: the bitmap with its cache key and path, an error code, or progress.
 */
package com.netease.wb.image;

import android.graphics.Bitmap;

public interface ImageCallback {
    public void onLoaded(String cacheKey, Bitmap bitmap, String path);

    public void onFailure(String cacheKey, int errorCode);
    
    public void onProgress(int downloaded,int total);
}
