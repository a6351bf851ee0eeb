package com.netease.wb.image.zoom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Drags on the zoom view: with PAN the image follows the finger, with ZOOM dragging up zooms in
 * and dragging down zooms out. When the flag is set, a long press switches a drag from PAN to
 * ZOOM.
 */
public class ZoomTouchListener implements View.OnTouchListener {
    private final int touchSlop;

    private final int longPressTimeout;

    private ControlType controlType = ControlType.PAN;

    private ControlType dragType;

    private ZoomModel zoomModel;

    private boolean flag;

    private float downX;

    private float downY;

    private float lastX;

    private float lastY;

    private long downTime;

    private boolean moved;

    public ZoomTouchListener(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        longPressTimeout = ViewConfiguration.getLongPressTimeout();
    }

    public void setControlType(ControlType controlType) {
        this.controlType = controlType;
    }

    public void setZoomModel(ZoomModel zoomModel) {
        this.zoomModel = zoomModel;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = lastX = x;
            downY = lastY = y;
            downTime = event.getEventTime();
            moved = false;
            dragType = controlType;
            break;
        case MotionEvent.ACTION_MOVE:
            if (!moved) {
                if (Math.abs(x - downX) < touchSlop && Math.abs(y - downY) < touchSlop) {
                    return true;
                }
                moved = true;
                if (flag && event.getEventTime() - downTime >= longPressTimeout) {
                    dragType = ControlType.ZOOM;
                }
            }
            if (zoomModel != null && v.getWidth() > 0 && v.getHeight() > 0) {
                float dx = (x - lastX) / v.getWidth();
                float dy = (y - lastY) / v.getHeight();
                if (dragType == ControlType.ZOOM) {
                    zoomModel.zoom((float) Math.pow(20, -dy), downX / v.getWidth(), downY / v.getHeight());
                } else {
                    zoomModel.pan(-dx, -dy);
                }
            }
            lastX = x;
            lastY = y;
            break;
        default:
            break;
        }
        return true;
    }
}
