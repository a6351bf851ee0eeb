/*
 * Empties the PostLocationList search keyword field whenever the attached view is clicked.
 */
package com.netease.wb.activity;

import android.view.View;

class ClearLocationClickListener implements View.OnClickListener {
    final PostLocationList activity;
    
    ClearLocationClickListener(PostLocationList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchKeyword.setText("");
    }}
