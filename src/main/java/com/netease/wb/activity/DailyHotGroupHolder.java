/*
 * Holds the title view of a daily-hot group header, stored as the header view's tag.
 */
package com.netease.wb.activity;

import android.widget.TextView;

class DailyHotGroupHolder {
    final DailyHotAdapter adapter;

    DailyHotGroupHolder(DailyHotAdapter adapter) {
        this.adapter = adapter;
    }

    TextView title;
}
