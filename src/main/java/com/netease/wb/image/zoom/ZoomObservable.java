package com.netease.wb.image.zoom;

import java.util.Observable;

/**
 * The zoom state of an ImageZoomView: the centre of the shown part as fractions (0..1) of the
 * image width and height, and the zoom, 1 meaning the whole image fits the view. Setters only
 * record a change; notifyObservers publishes it to the views and to the zoom listener.
 */
public class ZoomObservable extends Observable {
    private float panX;

    private float panY;

    private float zoom;

    private ZoomListener zoomListener;

    public float getPanX() {
        return panX;
    }

    public float getPanY() {
        return panY;
    }

    public float getZoom() {
        return zoom;
    }

    /**
     * Horizontal zoom for an aspect quotient (image aspect divided by view aspect).
     */
    public float getZoomX(float aspect) {
        return Math.min(zoom, zoom * aspect);
    }

    /**
     * Vertical zoom for an aspect quotient (image aspect divided by view aspect).
     */
    public float getZoomY(float aspect) {
        return Math.min(zoom, zoom / aspect);
    }

    public void setPanX(float panX) {
        if (panX != this.panX) {
            this.panX = panX;
            setChanged();
        }
    }

    public void setPanY(float panY) {
        if (panY != this.panY) {
            this.panY = panY;
            setChanged();
        }
    }

    public void setZoom(float zoom) {
        if (zoom != this.zoom) {
            this.zoom = zoom;
            setChanged();
        }
    }

    public void setZoomListener(ZoomListener listener) {
        zoomListener = listener;
    }

    @Override
    public void notifyObservers(Object arg) {
        super.notifyObservers(arg);
        if (zoomListener != null) {
            zoomListener.onZoomChanged();
        }
    }
}
