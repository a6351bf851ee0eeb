package com.netease.wb.image.touchzoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that shows its picture fitted and centred, and lets the user zoom it (pinch or double
 * tap, 1x to MAX_ZOOM of the fitted size) and drag it while zoomed. A single tap calls the
 * OnCloseListener. zoom is relative to the fitted size.
 */
public class TouchImageView extends ImageView {
    static final float DOUBLE_TAP_ZOOM = 2.0f;
    private static final float MAX_ZOOM = 8.0f;

    final Matrix matrix = new Matrix();
    float zoom = 1.0f;
    OnCloseListener zoomListener;

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new ZoomGestureListener(this));
        scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener(this));
    }

    public void setZoomListener(OnCloseListener listener) {
        this.zoomListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (matrix != null) {
            fitToView();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToView();
    }

    /**
     * Shows the whole picture centred, shrunk to the view but never enlarged, and resets zoom.
     */
    private void fitToView() {
        matrix.reset();
        zoom = 1.0f;
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0
                && getWidth() > 0 && getHeight() > 0) {
            float fit = Math.min(1.0f, Math.min((float) getWidth() / d.getIntrinsicWidth(),
                    (float) getHeight() / d.getIntrinsicHeight()));
            matrix.postScale(fit, fit);
            matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * fit) / 2,
                    (getHeight() - d.getIntrinsicHeight() * fit) / 2);
        }
        setImageMatrix(matrix);
    }

    /**
     * Multiplies zoom by factor around (focusX, focusY), within 1 to MAX_ZOOM.
     */
    void zoomBy(float factor, float focusX, float focusY) {
        float newZoom = Math.max(1.0f, Math.min(MAX_ZOOM, zoom * factor));
        factor = newZoom / zoom;
        zoom = newZoom;
        matrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /**
     * Keeps the picture over the view (centred along a side where it is smaller, otherwise with no
     * gap at either edge) and shows the matrix.
     */
    void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
            float dx = 0;
            float dy = 0;
            if (rect.width() <= getWidth()) {
                dx = (getWidth() - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (rect.height() <= getHeight()) {
                dy = (getHeight() - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            matrix.postTranslate(dx, dy);
        }
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
