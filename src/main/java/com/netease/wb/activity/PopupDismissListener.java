/*
 * Clears ActivityUtil.popupWindow whenever the popup is dismissed, so later null checks see that
 * no popup is showing.
 */
package com.netease.wb.activity;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    @Override
    public void onDismiss() {
        ActivityUtil.popupWindow = null;
    }
}
