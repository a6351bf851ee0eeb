package com.netease.wb.image.touchzoom;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Drag pans a zoomed image, a double tap toggles between fitted and 2x, and a single tap closes.
 */
class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
    final TouchImageView owner;

    ZoomGestureListener(TouchImageView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (owner.zoom > 1.0f) {
            owner.matrix.postTranslate(-distanceX, -distanceY);
            owner.applyMatrix();
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        owner.zoomBy((owner.zoom > 1.0f ? 1.0f : TouchImageView.DOUBLE_TAP_ZOOM) / owner.zoom, e.getX(), e.getY());
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (owner.zoomListener != null) {
            owner.zoomListener.onClose();
        }
        return true;
    }
}
