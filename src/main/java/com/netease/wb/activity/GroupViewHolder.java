/*
 * Holds the title view of a recommend-list group header, stored as its tag.
 */
package com.netease.wb.activity;

import android.widget.TextView;

class GroupViewHolder {
    TextView title;
    
    final RecommendListAdapter adapter;
    GroupViewHolder(RecommendListAdapter adapter) {
        this.adapter = adapter;
    }
}
