/*
 * Any click opens RecommendActivity, using the stored activity as the launching context.
 */
package com.netease.wb.activity;

import android.content.Intent;
import android.view.View;

class AboutFeedBackClickListener implements View.OnClickListener {
    final AboutFeedBackActivity activity;

    AboutFeedBackClickListener(AboutFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored, so every view this listener is attached to leads to the
        // same screen.
        Intent toRecommend = new Intent(activity,
                RecommendActivity.class);
        activity.startActivity(toRecommend);

    }

}
