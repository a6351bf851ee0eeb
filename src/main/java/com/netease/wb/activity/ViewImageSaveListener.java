/*
 * Click listener that asks the image viewer to save its current image to the SD card.
 */
package com.netease.wb.activity;

import android.view.View;

class ViewImageSaveListener implements View.OnClickListener {

    final ViewImage activity;

    ViewImageSaveListener(ViewImage activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {

        activity.saveImageToSdcard();
    }

}
