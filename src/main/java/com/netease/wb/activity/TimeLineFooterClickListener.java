/*
 * Click listener holding the timeline activity whose onClick returns at once without acting.
 */
package com.netease.wb.activity;

import android.view.View;

class TimeLineFooterClickListener implements View.OnClickListener {
    final TimeLineActivity activity;

    TimeLineFooterClickListener(final TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
    }
}
