/*
 * Dismisses ActivityUtil's shared popup. PopupAnimationListener posts it once the fade animation
 * has ended and the popup is still showing.
 */
package com.netease.wb.activity;

class DismissPopupTask implements Runnable {

    private final PopupAnimationListener listener;
    
    
    DismissPopupTask(PopupAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ActivityUtil.popupWindow.dismiss();
    }

}
