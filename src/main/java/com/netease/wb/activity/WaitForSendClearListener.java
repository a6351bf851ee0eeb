/*
 * Click listener that asks for confirmation before clearing the wait-for-send list.
 * WaitForSendClearOkListener does the clearing, and the cancel listener does nothing. The dialog
 * is built on the activity's appContext field rather than on the activity.
 */
package com.netease.wb.activity;

import android.app.AlertDialog;
import android.view.View;

import com.netease.resources.R;
import com.netease.wb.widget.DialogHelper;

class WaitForSendClearListener implements View.OnClickListener {

    final WaitForSendBlogActivity activity;

    WaitForSendClearListener(WaitForSendBlogActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder alert = DialogHelper.createAlertDialog(activity.appContext);
        alert.setTitle(R.string.prompt)
                .setMessage(R.string.is_clear_up)
                .setPositiveButton(R.string.sure, new WaitForSendClearOkListener(this))
                .setNegativeButton(R.string.cancel, new WaitForSendClearCancelListener(this)).show();
    }

}
