/*
 * Dialog button handler whose click does nothing. The AppConfig reference it holds is never read
 * here.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    
    final AppConfig owner;
    
    DismissClickListener(AppConfig owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
