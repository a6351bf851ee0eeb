/*
 * Logs the user out through the application singleton whenever the dialog it is attached to
 * reports a click, whichever button or dialog it was.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

import com.netease.wb.app.WbApp;

class AccountMgrDialogListener implements DialogInterface.OnClickListener {

    final AccountMgrActivity activity;

    AccountMgrDialogListener(AccountMgrActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
      WbApp.getInstance().logout(true);
    }
  }
