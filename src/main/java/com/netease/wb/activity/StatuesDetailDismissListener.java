/*
 * Click handler that dismisses the detail activity's popup window if one exists and nulls the
 * field, so repeated clicks do nothing.
 */
package com.netease.wb.activity;

import android.view.View;

class StatuesDetailDismissListener implements View.OnClickListener {
    StatuesDetailDismissListener(StatuesDetailActivity activity) {
        this.activity = activity;
    }

    final StatuesDetailActivity activity;

    @Override
    public void onClick(View v) {
        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
            activity.popupWindow = null;
        }
    }
}
