/*
 * Caches one recommendation row's icon, name and description views, along with a reference back to
 * its adapter.
 */
package com.netease.wb.activity;

import android.widget.TextView;

class RecommendViewHolder {
    TextView icon;
    TextView name;
    TextView description;
    final RecommendAdapter adapter;
    
    RecommendViewHolder(RecommendAdapter adapter){
    	this.adapter = adapter;
    }
}
