package com.netease.wb.image.zoom;

/**
 * What a drag on the zoom view does: move the image or change the zoom.
 */
public enum ControlType {
    PAN, ZOOM
}
