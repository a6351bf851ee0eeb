/*
 * Shows a blog post's location on a map inside a WebView, using the BlogStatusInfo passed in the
 * launching Intent. onCreate copies the post's coordinates, text, times and image URLs into
 * fields. Only when both coordinates differ from the 500.0 placeholder does it load a bundled map
 * page; otherwise it shows a failure toast and finishes. The package-private accessors and toJson
 * expose those fields within the package, and initWebView passes this activity to the
 * WebViewClient it installs. dismissProgressDialog closes the loading dialog that initWebView
 * opens.
 */
package com.netease.wb.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.netease.config.app.Logger;
import com.netease.resources.R;
import com.netease.wb.widget.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class BlogDetailsViewMap extends ActivityBase {
    WebView webView;
    ProgressDialog progressDialog;

    private BlogStatusInfo blogInfo;
    /**
     * 500.0 lies outside every valid latitude (±90) and longitude (±180), so it marks a coordinate
     * that was never supplied; onCreate tests both fields against it.
     */
    private double latitude = 500.0D;
    private double longitude = 500.0D;

    private String placeName;
    private String text;
    private String createdAt;
    private String sourceName;
    private boolean isImage = false;
    private String picUrl;
    private String profileImageUrl;
    private final String tag = "BlogDetailsViewMap";
    private LinearLayout pageLayout;

    private static final String BLOG_INFO_EXTRA = "blog_info";

    /**
     * Only called once both coordinates are known. The progress dialog shown here stays up until
     * dismissProgressDialog runs, and it is cancelable so the user can close it by hand.
     */
    private void initWebView() {
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setFocusable(false);
        // Android 4.0 (API 14) and later get map24.html, while older releases get map2.html. Each
        // page is paired with its own WebViewClient.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            LegacyJsBridgeWebViewClient callback = new LegacyJsBridgeWebViewClient(this);
            webView.setWebViewClient(callback);
            webView.loadUrl("file:///android_asset/map24.html");
        } else {
            JsBridgeWebViewClient callback = new JsBridgeWebViewClient(this);
            webView.setWebViewClient(callback);
            webView.loadUrl("file:///android_asset/map2.html");
        }
        progressDialog = DialogHelper.showProgress(this, "", "正在加载地图...", true);
        progressDialog.setCancelable(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        
        setContentView(R.layout.nearbywebviewmap);
        initTitleBar();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Intent intent = getIntent();
        // With no intent or no extra, blogInfo stays null and both coordinates keep 500.0, so the
        // activity closes further down.
        if (intent != null)
            blogInfo = (BlogStatusInfo) intent.getParcelableExtra(BLOG_INFO_EXTRA);

        if (blogInfo != null) {
        	latitude = blogInfo.getLatitude();
        	longitude =  blogInfo.getLongitude();
        	placeName = blogInfo.getName();
            text = blogInfo.getText();
            createdAt = blogInfo.getCreatedAt();
            sourceName = blogInfo.getSourceName();
            isImage = blogInfo.isImage();
            picUrl = blogInfo.getPicUrl();
            profileImageUrl = blogInfo.getProfileImageUrl();
        }
        pageLayout = ((LinearLayout)findViewById(R.id.page_layout));
        pageLayout.setVisibility(View.GONE);
        // Both values must differ from the placeholder, so a post carrying only one coordinate
        // still counts as having no location.
        if ((latitude != 500.0D) && (longitude != 500.0D)) {
            initWebView();
        } else {
            Toast.makeText(this, getString(R.string.fail_to_get_location), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Starts this activity with blogInfo as a Parcelable extra under the same key that onCreate
     * reads.
     */
    public static void open(Context packageContext, BlogStatusInfo blogInfo) {
        Intent intent = new Intent();
        intent.setClass(packageContext, BlogDetailsViewMap.class);
        intent.putExtra(BLOG_INFO_EXTRA, blogInfo);
        packageContext.startActivity(intent);
    }

    final double getLatitude() {
        return latitude;
    }

    final double getLongitude() {
        return longitude;
    }

    final int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Builds the payload describing the post. On Android's JSONObject, put with a null value
     * removes the key, so null text fields leave their keys absent. picurl is always present
     * because the space-prefixed concatenation yields a string; a null picUrl gives " null". If a
     * put throws, the stack trace is printed and the object filled so far is returned.
     */
    final JSONObject toJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("latitude", latitude);
            json.put("longitude", longitude);
            json.put("name", placeName);
            json.put("text", text);
            json.put("isimage", isImage);
            json.put("created_at", createdAt);
            json.put("nearby_profile_image_url", profileImageUrl);
            json.put("picurl", " " + picUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    final void showDebugToast(String text) {
        Logger.debug("BlogDetailsViewMap", "[detail:]" + text);
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this, text + "--" + getString(R.string.loading_toast_text), 0).show();
    }

    /**
     * Nulling the field after dismissing turns any repeat call into a no-op.
     */
    final void dismissProgressDialog() {
        if ((progressDialog != null) && (progressDialog.isShowing())) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1200, 0, getString(R.string.gohome)).setIcon(R.drawable.menu_gohome);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        switch(item.getItemId()) {
        // 1200 is the id of the only item added in onCreateOptionsMenu.
        case 1200:
            goHome();
            flag = true;
            break;

        default:  
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
    	// webView stays null when onCreate finished early for missing coordinates, because
    	// initWebView never ran.
    	if (webView !=null){
    	webView.clearCache(false); 
    	//清楚缓存，
    	webView.destroy();
    	}
        super.onDestroy();
    }
}
