package com.netease.wb.activity;

import android.view.View;

/**
 * Removes the tag from the checked names and closes the delete popup.
 */
class DeleteTagClickListener implements View.OnClickListener {
    final SelectActivity activity;

    final String tag;

    DeleteTagClickListener(SelectActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        activity.checkedList.remove(tag);
        if (activity.popup != null) {
            activity.popup.dismiss();
        }
        activity.refreshChecked();
    }
}
