/*
 * Dialog button listener tied to the timeline activity; its click handler is empty, so no button
 * press changes any state.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {

  final TimeLineActivity activity;

  DialogClickListener(TimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
