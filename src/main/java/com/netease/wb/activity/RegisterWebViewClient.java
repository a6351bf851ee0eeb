/*
 * Keeps every link followed in the registration WebView inside that same view. Each URL is loaded
 * into the view, and returning true tells WebView the load has been handled.
 */
package com.netease.wb.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class RegisterWebViewClient extends WebViewClient {
    final RegisterActivity activity;

    RegisterWebViewClient(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
