package com.netease.wb.activity;

import android.widget.PopupWindow;

/**
 * Forgets the delete popup once it has been dismissed.
 */
class SelectPopupDismissListener implements PopupWindow.OnDismissListener {
    final SelectActivity activity;

    SelectPopupDismissListener(SelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.popup = null;
    }
}
