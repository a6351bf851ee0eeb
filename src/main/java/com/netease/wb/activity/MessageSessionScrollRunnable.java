/*
 * Runnable that calls toggleInputMethod with the activity's showIme value as read when it runs,
 * not when it was created.
 */
package com.netease.wb.activity;

class MessageSessionScrollRunnable implements Runnable {
    final MessageSessionActivity activity;
    
    MessageSessionScrollRunnable(MessageSessionActivity activity){
        this.activity = activity;
    } 

    @Override
    public void run() {
        activity.toggleInputMethod(activity.showIme);
    }

}
