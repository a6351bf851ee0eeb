package com.netease.wb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.ZoomButton;

import com.netease.resources.R;

/**
 * Displays a simple set of controls used for zooming and provides callbacks
 * to register for events.
 * 
 */
public class WeiboZoomControls extends LinearLayout {

    private final ZoomButton zoomOutButton;
    private final ZoomButton zoomInButton;

    public WeiboZoomControls(Context context) {
        this(context, null);
    }
    
    /**
     * Not focusable itself; hasFocus reports focus held by either button instead.
     */
    public WeiboZoomControls(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.zoom_controls, this, true);

        zoomInButton = (ZoomButton) findViewById(R.id.zoomIn);
        zoomOutButton = (ZoomButton) findViewById(R.id.zoomOut);

        zoomInButton.setImageResource(R.drawable.btn_zoom_up_selector);
        zoomOutButton.setImageResource(R.drawable.btn_zoom_down_selector);
        
        // Removes the default button background so only the selector images show.
        zoomInButton.setBackgroundResource(0);
        zoomOutButton.setBackgroundResource(0);
    }

    /**
     * Visibility is set right away while the 500 ms alpha animation runs on top of it.
     */
    private void fadeTo(int visibility, float startAlpha, float endAlpha) {
        AlphaAnimation anim = new AlphaAnimation(startAlpha, endAlpha);
        anim.setDuration(500);
        startAnimation(anim);
        setVisibility(visibility);
    }

    /**
     * Makes the controls show up.
     */
    public void show() {
        fadeTo(View.VISIBLE, 0, 1);
    }

    /**
     * Hides the controls.
     */
    public void hide() {
        fadeTo(GONE, 1, 0);
    }

    /**
     * Sets how fast you get zoom events when the user holds down the zoom
     * button.
     * 
     * @param speed in milliseconds
     */
    public void setZoomSpeed(long speed) {
        zoomInButton.setZoomSpeed(speed);
        zoomOutButton.setZoomSpeed(speed);
    }

    /**
     * Sets OnClickListener for zoom in button.
     * 
     * @param listener
     */
    public void setOnZoomInClickListener(OnClickListener listener) {
        zoomInButton.setOnClickListener(listener);
    }

    /**
     * Sets OnClickListener for zoom out button.
     * 
     * @param listener
     */
    public void setOnZoomOutClickListener(OnClickListener listener) {
        zoomOutButton.setOnClickListener(listener);
    }

    /**
     * Sets whether the zoom in button is enabled.
     * 
     * @param isEnabled
     */
    public void setZoomInEnabled(boolean isEnabled) {
        zoomInButton.setEnabled(isEnabled);
    }

    /**
     * Sets whether the zoom out button is enabled.
     * 
     * @param isEnabled
     */
    public void setZoomOutEnabled(boolean isEnabled) {
        zoomOutButton.setEnabled(isEnabled);
    }

    /**
     * Focus lives on the child buttons, so this reports true while either one holds it.
     */
    @Override
    public boolean hasFocus() {
        return zoomInButton.hasFocus() || zoomOutButton.hasFocus();
    }

    // Consumes every touch that reaches the control itself
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true stops touches on the bar between the buttons from reaching views
        // underneath.
        return true;
    }
}
