/*
 * Dialog button listener that holds the account manager screen but takes no action when any button
 * is clicked.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

class AccountMgrCancelListener implements DialogInterface.OnClickListener {
    final AccountMgrActivity activity;
    
    AccountMgrCancelListener(AccountMgrActivity activity) {
        this.activity = activity;
    }
    
     @Override
     public void onClick(DialogInterface dialog, int which) {
        
    } 
}
