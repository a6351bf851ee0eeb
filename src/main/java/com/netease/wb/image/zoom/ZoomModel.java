package com.netease.wb.image.zoom;

/**
 * Changes the zoom state for the touch listener, keeping the zoom between 1 and 16 and the centre
 * inside the image.
 */
public class ZoomModel {
    private static final float MIN_ZOOM = 1.0f;

    private static final float MAX_ZOOM = 16.0f;

    private final ZoomObservable zoomObservable = new ZoomObservable();

    private float aspect = 1.0f;

    public ZoomObservable getZoomObservable() {
        return zoomObservable;
    }

    /**
     * The aspect quotient of the view, see ImageZoomView.getAspect.
     */
    public void setAspect(float aspect) {
        this.aspect = aspect;
    }

    /**
     * Moves the centre by dx and dy, given as fractions of the view size.
     */
    public void pan(float dx, float dy) {
        zoomObservable.setPanX(limit(zoomObservable.getPanX() + dx / zoomObservable.getZoomX(aspect)));
        zoomObservable.setPanY(limit(zoomObservable.getPanY() + dy / zoomObservable.getZoomY(aspect)));
        zoomObservable.notifyObservers();
    }

    /**
     * Multiplies the zoom by factor, keeping the image point under x, y (fractions of the view
     * size) in place.
     */
    public void zoom(float factor, float x, float y) {
        float oldZoomX = zoomObservable.getZoomX(aspect);
        float oldZoomY = zoomObservable.getZoomY(aspect);
        float newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomObservable.getZoom() * factor));
        zoomObservable.setZoom(newZoom);
        float newZoomX = zoomObservable.getZoomX(aspect);
        float newZoomY = zoomObservable.getZoomY(aspect);
        zoomObservable.setPanX(limit(zoomObservable.getPanX() + (x - 0.5f) * (1.0f / oldZoomX - 1.0f / newZoomX)));
        zoomObservable.setPanY(limit(zoomObservable.getPanY() + (y - 0.5f) * (1.0f / oldZoomY - 1.0f / newZoomY)));
        zoomObservable.notifyObservers();
    }

    private static float limit(float pan) {
        return Math.max(0.0f, Math.min(1.0f, pan));
    }
}
