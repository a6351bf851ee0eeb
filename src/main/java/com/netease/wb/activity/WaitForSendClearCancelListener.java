/*
 * Cancel-button listener for the clear-all confirmation. It does nothing, and the dialog is closed
 * by the button itself.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

class WaitForSendClearCancelListener implements DialogInterface.OnClickListener {

    final WaitForSendClearListener clearListener;

    WaitForSendClearCancelListener(WaitForSendClearListener clearListener) {

        this.clearListener = clearListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    }

}
