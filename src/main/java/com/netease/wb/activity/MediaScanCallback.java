/*
 * Listens for media-scanner completion and only logs the scanned path and its URI. The held
 * ViewImage is not used.
 */
package com.netease.wb.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

class MediaScanCallback implements MediaScannerConnection.OnScanCompletedListener {

    final ViewImage activity;

    MediaScanCallback(ViewImage activity) {

        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("MediaScannerConnection", "Scan Complete:" + path + "-> uri=" + uri);

    }

}
