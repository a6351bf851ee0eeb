package com.netease.wb.activity;

import android.view.View;

/**
 * Offers to delete a checked tag: the delete button pops up above it.
 */
class TagClickListener implements View.OnClickListener {
    final SelectActivity activity;

    final String tag;

    TagClickListener(SelectActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        activity.showDeletePopup(tag, v);
    }
}
