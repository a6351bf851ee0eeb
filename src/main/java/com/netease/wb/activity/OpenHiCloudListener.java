/*
 * Click handler that opens a fixed web address with a channel query parameter through an
 * ACTION_VIEW intent started from the detail activity.
 */
package com.netease.wb.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenHiCloudListener implements View.OnClickListener {

    OpenHiCloudListener(StatuesDetailActivity activity) {
        this.activity = activity;
    }

    final StatuesDetailActivity activity;

    @Override
    public void onClick(View v) {
        // The address is parsed from a constant string, so every click opens the same page.
        Uri uri = Uri.parse("http://a.hicloud.com?channel=CHANNEL_ID");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
