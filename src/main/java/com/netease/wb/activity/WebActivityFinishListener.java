package com.netease.wb.activity;

import android.view.View;

/**
 * Close button of the link preview.
 */
class WebActivityFinishListener implements View.OnClickListener {
    final WebLinkedContentActivity activity;

    WebActivityFinishListener(WebLinkedContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
