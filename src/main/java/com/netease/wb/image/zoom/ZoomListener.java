package com.netease.wb.image.zoom;

/**
 * Told each time the zoom state is published with notifyObservers.
 */
public interface ZoomListener {
    void onZoomChanged();
}
