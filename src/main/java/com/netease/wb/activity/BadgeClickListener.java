package com.netease.wb.activity;

import android.view.View;

/**
 * Empties the search field when its clear badge is tapped.
 */
class BadgeClickListener implements View.OnClickListener {
    final SelectActivity activity;

    BadgeClickListener(SelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchEdit.setText("");
    }
}
