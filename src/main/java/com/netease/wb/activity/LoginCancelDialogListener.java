/*
 * Dialog button listener for the login screen whose click handler does nothing, so pressing that
 * button changes no state.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

class LoginCancelDialogListener implements  DialogInterface.OnClickListener {
    final LoginActivity activity;
    
    LoginCancelDialogListener(LoginActivity activity) {
        this.activity = activity;
    }
    
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing.
    }
}
