/*
 * Click listener that closes the image viewer through ViewImage.finishView rather than calling
 * finish directly.
 */
package com.netease.wb.activity;

import android.view.View;

class ViewImageBackListener implements View.OnClickListener {

    final ViewImage activity;

    ViewImageBackListener(ViewImage activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        activity.finishView();
    }

}
