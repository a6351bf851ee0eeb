/*
 * Caches the child views of a skin row, so SkinAdapter.getView skips findViewById when it reuses a
 * row.
 */
package com.netease.wb.activity;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

class SkinViewHolder {

    ImageView icon;
    TextView describe; 
    RadioGroup radioGroup;
    RadioButton checkBox;
    final SkinAdapter adapter;
    
    SkinViewHolder(SkinAdapter adapter) {
        this.adapter = adapter;
    }
}
