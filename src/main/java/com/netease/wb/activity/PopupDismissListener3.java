/*
 * Dismisses the activity's tip popup on click and clears the reference, so later null checks such
 * as PopupLayoutListener's skip it. A second click does nothing.
 */
package com.netease.wb.activity;

import android.view.View;

class PopupDismissListener3 implements View.OnClickListener {
    final SendBlogActivity activity;

    PopupDismissListener3(SendBlogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.tipPopup != null) {
            activity.tipPopup.dismiss();
            activity.tipPopup = null;
        }
    }
}
