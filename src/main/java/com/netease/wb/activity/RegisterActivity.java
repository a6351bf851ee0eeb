/*
 * Shows the account sign-up web page inside a full-screen WebView with JavaScript turned on. A
 * title bar with a home button sits above it. RegisterWebViewClient handles page loading, and
 * launch starts the screen from any context.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.netease.resources.R;

public class RegisterActivity extends ActivityBase {

    private final String registerUrl = "https://reg.portal.example/reg/regClient.jsp?product=mail&url=?";
    
    public static void launch(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.register_blog);
        
        initTitleBar();
        // Only the left icon is set; the two null arguments are passed as they stand.
        setTitleLeft(R.drawable.title_btn_home_selector, null, null);
        
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(registerUrl);
        webView.setWebViewClient(new RegisterWebViewClient(this));
        // The WebView fills its parent in both directions, since it is the whole content view.
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        setContentView(webView);
    }
}
