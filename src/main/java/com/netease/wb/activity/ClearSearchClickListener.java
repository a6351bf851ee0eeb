/*
 * Empties the person list's search field whenever the attached view is clicked.
 */
package com.netease.wb.activity;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
    final PersonListActivity activity;
    
    ClearSearchClickListener(PersonListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.searchEdit.setText("");
    }}
