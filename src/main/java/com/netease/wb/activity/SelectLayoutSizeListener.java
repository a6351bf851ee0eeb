package com.netease.wb.activity;

import android.view.View;

/**
 * When the layout is resized (the soft keyboard opens or closes), the delete popup would point at
 * a moved tag, so it is closed, and the checked tags stay scrolled to the end.
 */
class SelectLayoutSizeListener implements LayoutChangeListener {
    final SelectActivity activity;

    SelectLayoutSizeListener(SelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChanged(int w, int h, int oldw, int oldh) {
        if (activity.popup != null && activity.popup.isShowing()) {
            activity.popup.dismiss();
        }
        activity.checkedScroll.fullScroll(View.FOCUS_RIGHT);
    }
}
