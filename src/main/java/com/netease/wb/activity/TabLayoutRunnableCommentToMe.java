/*
 * Delayed task posted when the comment tab opens. It requests a new layout of the comment tab bar.
 */
package com.netease.wb.activity;

class TabLayoutRunnableCommentToMe implements Runnable {
    final MessageMgrTabChangeListener listener;
    
    TabLayoutRunnableCommentToMe(MessageMgrTabChangeListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        listener.activity.commentTabBar.requestLayout();
    }
}
