/*
 * Image callback for the preview dialog: progress shows the bar with its total and current size,
 * failure hides the bar and shows the failure drawable, and a finished load shows the image from
 * its local path, or the failure drawable when no bitmap came back, then hides the bar.
 */
package com.netease.wb.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.netease.resources.R;
import com.netease.wb.image.ImageCallback;

class ImageLoadListener implements ImageCallback {
        final ImagePreviewDialog dialog;

        ImageLoadListener(ImagePreviewDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onProgress(int resId, int currentSize) {
            dialog.progressBar.setVisibility(View.VISIBLE);
            // The value passed as resId serves as the bar's maximum, so progress reads currentSize
            // out of it.
            dialog.progressBar.setMax(resId);
            dialog.progressBar.setProgress(currentSize);
        }

        @Override
        public void onFailure(String url, int resId) {
            dialog.progressBar.setVisibility(View.GONE);
            dialog.image.displayResource(R.drawable.pic_loading_fail);
        }

        @Override
        public void onLoaded(String url, Bitmap bitmap, String localPath) {
            if(bitmap != null){
                dialog.image.displayPath(localPath);
            }else{
                dialog.image.displayResource(R.drawable.pic_loading_fail);
            }
            dialog.image.setVisibility(View.VISIBLE);
            dialog.progressBar.setVisibility(View.GONE);
        }
}
