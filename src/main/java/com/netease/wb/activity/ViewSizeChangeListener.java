package com.netease.wb.activity;

import com.netease.wb.widget.RectCallback;

/**
 * Rectangle-change callback that ignores the new bounds and calls the activity's updateFrameRadio
 * on every change.
 */
class ViewSizeChangeListener implements RectCallback {
    final UserInfoActivity activity;

    ViewSizeChangeListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRectChanged(int left, int top, int right, int bottom) {
        activity.updateFrameRadio();
    }
}
