/*
 * Click handler that opens a fixed store web address through an ACTION_VIEW intent started from
 * the detail activity, the same way for every click.
 */
package com.netease.wb.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenWoStoreListener implements View.OnClickListener {

    OpenWoStoreListener(StatuesDetailActivity activity) {
        this.activity = activity;
    }

    final StatuesDetailActivity activity;

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse("http://mstore.wo.com.cn");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
