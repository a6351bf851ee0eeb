/*
 * Caches the rank icon, topic name and count views of a daily-hot topic row, stored as the row
 * view's tag.
 */
package com.netease.wb.activity;

import android.widget.ImageView;
import android.widget.TextView;

class DailyHotTopicHolder {
    final DailyHotAdapter adapter;

    DailyHotTopicHolder(DailyHotAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView icon;
    TextView nameView;
    TextView countView;
}
