package com.netease.wb.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The article body is local HTML, so a link tapped in it opens in the browser rather than in the
 * preview.
 */
class WebLinkedContentWebClient extends WebViewClient {
    final WebLinkedContentActivity activity;

    WebLinkedContentWebClient(WebLinkedContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }
}
