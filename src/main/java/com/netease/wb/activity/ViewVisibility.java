package com.netease.wb.activity;

/**
 * view visibility type
 * 
 * 
 */
public enum ViewVisibility {

    /**
     * Visible
     */
    VISIBLE,

    /**
     * GONE
     */
    GONE

}
