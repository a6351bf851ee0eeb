/*
 * Dialog button listener that exits the whole application through WbApp, no matter which button or
 * dialog fired it.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

import com.netease.wb.app.WbApp;

class LoginLogoutDialogListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;
    
    LoginLogoutDialogListener(LoginActivity activity){
        this.activity = activity;
    }
 
    @Override
    public void onClick(DialogInterface dialog, int which) {
        WbApp.getInstance().exit();
    }
}
