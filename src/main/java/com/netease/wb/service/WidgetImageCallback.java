/*
 * Image-loader callback for a widget service. It applies a loaded bitmap as the avatar only when
 * its URL equals the service's current loading key, so results for older requests are dropped.
 * Progress and failures are ignored.
 */
package com.netease.wb.service;

import android.graphics.Bitmap;

import com.netease.wb.image.ImageCallback;

class WidgetImageCallback implements ImageCallback{
    final WeiboWidgetService widgetService;
    WidgetImageCallback(WeiboWidgetService widgetService){
    	this.widgetService=widgetService;
    }
    @Override
    public void onLoaded(String url, Bitmap bitmap, String arg) {
        if (widgetService.loadingKey.toString().equals(url)) {
            widgetService.updateAvatar(bitmap);
        }
    }

    @Override
    public void onProgress(int current, int total) {
    }

    @Override
    public void onFailure(String url, int type) {
    }
    
}
