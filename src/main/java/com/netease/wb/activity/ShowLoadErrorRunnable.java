/*
 * Posted when a non-GIF load returned no bitmap. It hides the progress indicator and shows the
 * image-load error toast on the activity.
 */
package com.netease.wb.activity;

import android.view.View;
import android.widget.Toast;

import com.netease.resources.R;

class ShowLoadErrorRunnable implements Runnable {

    final ImageLoadCallback4 callback;

    ShowLoadErrorRunnable(ImageLoadCallback4 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.setProgressVisibility(View.GONE);
        Toast.makeText(callback.activity, callback.activity.getString(R.string.image_loaded_error_text), Toast.LENGTH_SHORT)
                .show();
    }

}
