/*
 * Dialog button handler that ends the application through the WbApp singleton for any button. The
 * stored activity is never read by the click.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

import com.netease.wb.app.WbApp;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    
    final ActivityBase activity;
    
    EmptyDialogClickListener(ActivityBase instance) {
        activity = instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        WbApp.getInstance().exit();
    }

}
