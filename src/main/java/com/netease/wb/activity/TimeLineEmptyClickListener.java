/*
 * Click listener for the timeline's empty view whose onClick ignores the click and changes
 * nothing.
 */
package com.netease.wb.activity;

import android.view.View;

class TimeLineEmptyClickListener implements View.OnClickListener {
    final TimeLineActivity activity;

    TimeLineEmptyClickListener(final TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
    }
}
