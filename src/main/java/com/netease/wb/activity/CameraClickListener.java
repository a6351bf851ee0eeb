/*
 * Starts a photo capture with request code 9001 when a camera is available, so the activity can
 * recognise the result by that code. Otherwise it shows the no_camera toast. Availability comes
 * from the cached probe in ActivityUtil.
 */
package com.netease.wb.activity;

import android.view.View;
import android.widget.Toast;

import com.netease.resources.R;

class CameraClickListener implements View.OnClickListener {

    private final ActivityBase activity;

    CameraClickListener(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!ActivityUtil.isCameraAvailable()) {
            Toast.makeText(activity, R.string.no_camera, Toast.LENGTH_LONG).show();
        } else {
            ActivityUtil.captureImageToOutput(activity, 9001);
        }
    }

}
