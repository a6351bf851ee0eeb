/*
 * Click listener holding the timeline activity whose onClick returns at once without acting.
 */
package com.netease.wb.activity;

import android.view.View;

class TimeLineHeaderClickListener implements View.OnClickListener {
    final TimeLineActivity activity;

    TimeLineHeaderClickListener(final TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
    }
}
