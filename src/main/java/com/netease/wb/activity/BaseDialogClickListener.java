/*
 * Dialog button listener that keeps an ActivityBase reference but ignores every click, whichever
 * button was pressed.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

class BaseDialogClickListener implements DialogInterface.OnClickListener {

  final ActivityBase activity;

  BaseDialogClickListener(ActivityBase activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
