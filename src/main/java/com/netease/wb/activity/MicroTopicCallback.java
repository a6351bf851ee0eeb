/*
 * Handles the topic-details request of the micro-topic screen. A result whose id matches
 * topicRequestId clears the loading flag, refreshes the views and unregisters this listener. A
 * success also binds the topic and, when it carries a default topic, starts loading its statuses.
 */
package com.netease.wb.activity;

import com.netease.comment.Topic;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;

class MicroTopicCallback extends MessageDispatcher {

    final MicroTopicActivity activity;

    MicroTopicCallback(MicroTopicActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onMobileTopicError(int requestId, int errCode, String text)
    {
      if (requestId == this.activity.topicRequestId)
      {
        this.activity.loading = false;
        this.activity.refreshViews();

        // Once unregistered, this listener gets no further topic results unless it is added again.
        BlogApi.getInstance().removeListener(this.activity.topicCallback);
      }
    }

    @Override
    public void onMobileTopic(int requestId, Topic topic)
    {
      if (requestId == this.activity.topicRequestId)
      {
        this.activity.loading = false;
        this.activity.topic = topic;
        this.activity.bindTopic(this.activity.topic);
        this.activity.refreshViews();

        BlogApi.getInstance().removeListener(this.activity.topicCallback);
        if (topic.defaultTopic != null)
        {
          this.activity.loadStatuses(topic.defaultTopic);
        }
      }
    }
  };
