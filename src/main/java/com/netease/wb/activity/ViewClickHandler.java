package com.netease.wb.activity;

import android.view.View;

/**
 * define a view to handle click event.
 * 
 * 
 */
public interface ViewClickHandler {

    /**
     * handle click event.
     * 
     * @param v the view
     */
    void handleClick(View v);
}
