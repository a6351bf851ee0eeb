/*
 * Reloads the topic's statuses on click once the topic and its default topic have arrived;
 * refreshPending is cleared first so the page callback will not complete a pull-to-refresh for
 * this load.
 */
package com.netease.wb.activity;

import android.view.View;

class MicroTopicClickListener implements View.OnClickListener {

    final MicroTopicActivity activity;

    MicroTopicClickListener(MicroTopicActivity activity)
    {
      this.activity = activity;
    }

    public void onClick(View v)
    {
      if (this.activity.topic != null && this.activity.topic.defaultTopic != null)
      {
        this.activity.refreshPending = false;
        this.activity.setLoading(true);
        this.activity.loadStatuses(this.activity.topic.defaultTopic);
      }
    }
  };
