package com.netease.wb.image.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

/**
 * Draws the part of a bitmap that the zoom state selects, and redraws when the state is
 * published.
 */
public class ImageZoomView extends View implements Observer {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private final Rect src = new Rect();

    private final Rect dst = new Rect();

    private Bitmap bitmap;

    private ZoomObservable zoomObservable;

    public ImageZoomView(Context context) {
        super(context);
    }

    public ImageZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setZoomObservable(ZoomObservable zoomObservable) {
        if (this.zoomObservable != null) {
            this.zoomObservable.deleteObserver(this);
        }
        this.zoomObservable = zoomObservable;
        zoomObservable.addObserver(this);
        invalidate();
    }

    /**
     * The aspect quotient: the bitmap's width/height ratio divided by the view's. 1 while either
     * size is not known yet.
     */
    public float getAspect() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return 1.0f;
        }
        return ((float) bitmap.getWidth() / bitmap.getHeight())
                / ((float) getWidth() / getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled() || zoomObservable == null) {
            return;
        }
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float aspect = getAspect();
        float panX = zoomObservable.getPanX();
        float panY = zoomObservable.getPanY();
        float zoomX = zoomObservable.getZoomX(aspect) * viewWidth / bitmapWidth;
        float zoomY = zoomObservable.getZoomY(aspect) * viewHeight / bitmapHeight;

        src.left = (int) (panX * bitmapWidth - viewWidth / (zoomX * 2));
        src.top = (int) (panY * bitmapHeight - viewHeight / (zoomY * 2));
        src.right = (int) (src.left + viewWidth / zoomX);
        src.bottom = (int) (src.top + viewHeight / zoomY);
        dst.set(0, 0, viewWidth, viewHeight);

        // Parts of the source outside the bitmap are cut off, and the destination with them.
        if (src.left < 0) {
            dst.left += -src.left * zoomX;
            src.left = 0;
        }
        if (src.right > bitmapWidth) {
            dst.right -= (src.right - bitmapWidth) * zoomX;
            src.right = bitmapWidth;
        }
        if (src.top < 0) {
            dst.top += -src.top * zoomY;
            src.top = 0;
        }
        if (src.bottom > bitmapHeight) {
            dst.bottom -= (src.bottom - bitmapHeight) * zoomY;
            src.bottom = bitmapHeight;
        }
        canvas.drawBitmap(bitmap, src, dst, paint);
    }

    public void update(Observable observable, Object data) {
        invalidate();
    }
}
