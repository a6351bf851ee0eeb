/*
 * Dialog handler that sets the shared browse mode to 2, refreshes the owner's list, and only then
 * turns on the static nonWifiMode flag.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

class ResetClickListener implements DialogInterface.OnClickListener {
    
    final AppConfig owner;
    
    ResetClickListener(AppConfig owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppConfig.browseMode = 2;
        owner.notifyDataSetChanged();
        AppConfig.nonWifiMode = true;
    }
}
