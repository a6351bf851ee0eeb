/*
 * When run, opens the topic popup anchored to the topic button of the owner's activity.
 */
package com.netease.wb.activity;

class DelayedReloadRunnable implements Runnable {
    DelayedReloadRunnable(SendBlogRefreshRunnable owner) {
        this.owner = owner;
    }

    final SendBlogRefreshRunnable owner;

    public void run() {
        owner.activity.showTopicPopup(owner.activity.topicButton);
    }

}
