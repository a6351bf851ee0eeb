/*
 * Lets the map page talk to BlogDetailsViewMap. A navigation to a URL containing MblogJavaScript:
 * is treated as a command and answered by calling a JavaScript function back in the same WebView.
 * A load error shows the description as a toast, closes the progress dialog and finishes the
 * activity. URLs that are not known commands get the default handling.
 */
package com.netease.wb.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.netease.config.app.Logger;

import org.json.JSONObject;

class JsBridgeWebViewClient extends WebViewClient {

    private final BlogDetailsViewMap activity;


    JsBridgeWebViewClient(BlogDetailsViewMap activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        activity.finish();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        Logger.log("BlogDetailsViewMap", url);

        // jsbridge协议解析
        if (url != null) {
            String splitPrefix = "MblogJavaScript:";
            String subStr = null;
            // indexOf finds the prefix anywhere in the URL, and the command is everything after
            // its first occurrence. For example, a URL ending in MblogJavaScript:getJobj gives
            // getJobj.
            int blogPosition = url.indexOf(splitPrefix);
            if (blogPosition >= 0) {
                subStr = url.substring(splitPrefix.length() + blogPosition);
            }

            if (subStr != null) {
                Logger.log("BlogDetailsViewMap", "subStr:" + subStr);
                // getJobj sends the activity's JSON to setMarkerInMap. The navigation is consumed
                // even when toJson returns null and nothing is sent.
                if (subStr.equals("getJobj")) {
                    JSONObject json = activity.toJson();
                    if (json != null) {
                        // escape for use inside a single-quoted JavaScript string
                        String jsonText = json.toString().replace("\\", "\\\\").replace("'", "\\'");
                        activity.webView.loadUrl("javascript:setMarkerInMap('" + jsonText + "')");
                    }
                    
                    return true;
                } else if (subStr.equals("getIniParams")) {

                    double lat = activity.getLatitude();
                    double lon = activity.getLongitude();

                    int width = activity.getScreenWidth();

                    // The numbers are joined with Java's default formatting. For example, lat
                    // 30.5, lon 120.25 and width 480 produce setIniParam(30.5 , 120.25, 480).
                    activity.webView.loadUrl("javascript:setIniParam(" + lat + " , "
                                             + lon + ", " + width + ")");

                    return true;
                } else if (subStr.equals("dismissLoadingBar")) {

                    activity.dismissProgressDialog();
                    return true;

                } else if (subStr.startsWith("alertLoading")) {

                    activity.showDebugToast(subStr);
                    return true;

                }
            }
        }
        // Any other URL, and any unrecognised command, falls back to the default WebViewClient
        // handling.
        return super.shouldOverrideUrlLoading(view, url);
    }

}
