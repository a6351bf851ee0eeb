/*
 * Opens the status detail screen for a tapped row of the topic list.
 */
package com.netease.wb.activity;

import android.view.View;
import android.widget.AdapterView;

import com.netease.comment.Status;

class MicroTopicItemClickListener implements AdapterView.OnItemClickListener {

    final MicroTopicActivity activity;

    MicroTopicItemClickListener(MicroTopicActivity activity)
    {
      this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
      Object item = parent.getAdapter().getItem(position);
      // Rows whose item is not a Status, including a null item, are ignored.
      if (item instanceof Status)
      {
        StatuesDetailActivity.startWithStatus(this.activity, (Status) item);
      }
    }
  };
