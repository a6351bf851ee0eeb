/*
 * Confirmation callback that runs the micro-topic screen's refresh when the user confirms.
 */
package com.netease.wb.activity;

import com.netease.wb.widget.ConfirmCallback;

class MicroTopicRefreshListener implements ConfirmCallback {

    final MicroTopicActivity activity;

    MicroTopicRefreshListener(MicroTopicActivity activity)
    {
      this.activity = activity;
    }

    public void onConfirm()
    {
      this.activity.onRefresh();
    }
  };
