/*
 * Auto-rotate listener for ShaketoFollowed whose callback is empty, so a change of that setting
 * has no effect here.
 */
package com.netease.wb.activity;

class IgnoreAutoRotateListener implements AutoRotateChangeListener {

        final ShaketoFollowed shaketoFollowed;

        IgnoreAutoRotateListener(ShaketoFollowed shaketoFollowed) {
            this.shaketoFollowed = shaketoFollowed;
        }

        @Override
        public void onAutoRotateChange(boolean isAutoRotateEnabled) {
        }
    }
