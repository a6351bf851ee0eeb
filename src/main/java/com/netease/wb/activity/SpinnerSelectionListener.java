/*
 * Highlights the selected row in the topic list: all popup item colors are reset first, then the
 * selected row's item text is set to white.
 */
package com.netease.wb.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.netease.resources.R;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final SendBlogActivity activity;

    SpinnerSelectionListener(SendBlogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        activity.resetPopupItemColors();
        // ListView children exist only for visible rows, so the position is made relative to the
        // first visible one: position 12 with first visible 10 gives child 2. Off-screen rows
        // yield null and are skipped.
        View v = activity.topicListView.getChildAt(position - activity.topicListView.getFirstVisiblePosition());
        if (v != null) {
            ((TextView) v.findViewById(R.id.item)).setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView arg0) {
        activity.resetPopupItemColors();
    }
}
