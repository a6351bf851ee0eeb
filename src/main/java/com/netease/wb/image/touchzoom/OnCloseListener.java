package com.netease.wb.image.touchzoom;

/**
 * Told when the user taps a TouchImageView without moving or zooming it.
 */
public interface OnCloseListener {
    public void onClose();
}
