/*
 * Opens the detail page of the topic's embedded introduction status when the header is tapped,
 * reading adapter.topic at tap time.
 */
package com.netease.wb.activity;

import android.view.View;

class TopicContentClickListener implements View.OnClickListener {
    
    final MicroTopicAdapter adapter;
    
    TopicContentClickListener(MicroTopicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        StatuesDetailActivity.startWithStatus(adapter.context, adapter.topic.introductionStatus);
    }
}
