package com.netease.wb.image.touchzoom;

import android.view.ScaleGestureDetector;

/**
 * Pinch: zooms the image around the fingers' focus point.
 */
class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final TouchImageView owner;

    ZoomScaleListener(TouchImageView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        owner.zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        return true;
    }
}
