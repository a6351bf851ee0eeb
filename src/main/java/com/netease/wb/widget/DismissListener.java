package com.netease.wb.widget;

/**
 * Called after a PopupHost has been dismissed.
 */
public interface DismissListener {
    /**
     * Runs after the window is removed and isShowing is cleared, so showing again from here is
     * accepted.
     */
    void onDismiss();
}
