/*
 * Watches the popup's fade animation. When it ends and the shared popup is still showing, it posts
 * DismissPopupTask through a new Handler, which is bound to the current thread's looper.
 */
package com.netease.wb.activity;

import android.os.Handler;
import android.view.animation.Animation;

final class PopupAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if(ActivityUtil.popupWindow!=null&&ActivityUtil.popupWindow.isShowing()){
            new Handler().post(new DismissPopupTask(this));
        }
    }
}
