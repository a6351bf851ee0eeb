/*
 * Dialog button listener that logs out through the WbApp singleton with false, ignoring the button
 * and the held activity.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

import com.netease.wb.app.WbApp;

class LogoutDialogClickListener implements DialogInterface.OnClickListener {

    final ActivityBase activity;

    LogoutDialogClickListener(ActivityBase context) {
        this.activity = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        WbApp.getInstance().logout(false);
    }

}
