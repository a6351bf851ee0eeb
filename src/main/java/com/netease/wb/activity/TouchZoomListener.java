/*
 * Close listener for the zoomable image view that finishes the owning ViewImage.
 */
package com.netease.wb.activity;

import com.netease.wb.image.touchzoom.OnCloseListener;

class TouchZoomListener implements OnCloseListener {
    final ViewImage activity;

    TouchZoomListener(ViewImage activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        activity.finish();
    }

}
