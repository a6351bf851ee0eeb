/*
 * Per-row cache of the views SelectListAdapter looks up once at inflation, so recycled rows skip
 * repeated findViewById calls.
 */
package com.netease.wb.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
    final SelectListAdapter adapter;

    ViewHolder(SelectListAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView icon;

    TextView head; // 类型

    TextView content; // 话题的内容

    CheckBox check;

    LinearLayout divider;
}
