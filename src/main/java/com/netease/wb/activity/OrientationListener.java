/*
 * Follows the auto-rotate setting. When it is on, the requested orientation is left unspecified so
 * the system chooses; when it is off, the activity is locked to portrait.
 */
package com.netease.wb.activity;

import android.content.pm.ActivityInfo;

class OrientationListener implements AutoRotateChangeListener {

    private final ActivityBase activity;

    OrientationListener(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoRotateChange(boolean mode) {
        if (mode) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
