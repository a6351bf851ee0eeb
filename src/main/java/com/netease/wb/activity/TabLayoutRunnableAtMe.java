/*
 * Delayed task posted when the at-me tab opens. It requests a new layout of the comment tab bar.
 */
package com.netease.wb.activity;

class TabLayoutRunnableAtMe implements Runnable {
    final MessageMgrTabChangeListener listener;
    
    TabLayoutRunnableAtMe(MessageMgrTabChangeListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        listener.activity.commentTabBar.requestLayout();
    }
}
