/*
 * Forwards any click on the attached view to PersonListActivity's onSearchKey handler.
 */
package com.netease.wb.activity;

import android.view.View;

class SearchActionClickListener implements View.OnClickListener {
    final PersonListActivity activity;
    
    SearchActionClickListener(PersonListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onSearchKey();
    }}
