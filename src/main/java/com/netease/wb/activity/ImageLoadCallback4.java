/*
 * Handles image loads for ViewImage and decides between GIF and still display. onLoaded checks the
 * file with GifDecoder, stores the path or bitmap on the activity, and posts ShowGifRunnable,
 * ShowBitmapRunnable or ShowLoadErrorRunnable to the activity's handler. A failure hides the
 * progress and shows a toast directly. Progress is forwarded to updateProgress.
 */
package com.netease.wb.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.netease.resources.R;
import com.netease.wb.image.ImageCallback;
import com.netease.wb.widget.GifDecoder;

class ImageLoadCallback4 implements ImageCallback {

    final ViewImage activity;

    ImageLoadCallback4(ViewImage activity) {

        this.activity = activity;
    }

    @Override
    public void onFailure(String imageUrl, int reasonId) {
        activity.setProgressVisibility(View.GONE);
        Toast.makeText(activity,
                activity.getString(R.string.image_loaded_error_text),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoaded(String imageUrl, Bitmap bitmap,
                         String filePath) {

        // A destroyed activity gets no update, and neither does one whose touchImageView was
        // already cleared by the GIF path.
        if (activity.destroyed) {
            return;
        }
        if(activity.touchImageView==null){
            return;
        }
        GifDecoder decoder = new GifDecoder(activity);
        // Decodes synchronously on the callback's thread, and the result chooses the display path.
        boolean isGif = decoder.decodeFileSync(filePath);
        if (isGif) {
            activity.filePath = filePath;
            activity.handler.post(new ShowGifRunnable(this));
        } else {
            activity.isGif = false;
            if (bitmap != null) {
                activity.bitmap = bitmap;
            } else {
                activity.handler.post(new ShowLoadErrorRunnable(this));
                return;
            }

            if (activity.bitmap == null) {
                return;
            }
            activity.handler.post(new ShowBitmapRunnable(this));
        }
    }

    @Override
    public void onProgress(int current, int total) {
        activity.updateProgress(current, total);
    }

}
