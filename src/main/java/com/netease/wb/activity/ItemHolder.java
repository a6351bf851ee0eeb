/*
 * Holds one row's name TextView together with the FeedbackAdapter that owns it.
 */
package com.netease.wb.activity;

import android.widget.TextView;

class ItemHolder {
    TextView nameView;
    
    final FeedbackAdapter parent;
    
    ItemHolder(FeedbackAdapter parent) {
        this.parent = parent;
    }
}
