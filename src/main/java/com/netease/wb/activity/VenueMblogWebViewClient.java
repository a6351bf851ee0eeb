/*
 * WebView client for VenueMap that treats URLs containing the fixed mblog URL prefix as commands
 * from the page script. The text after the prefix picks an action. getJobj sends the venue JSON to
 * setMarkerInMap, getIniParams sends address, name and screen width to setIniParam,
 * dismissLoadingBar closes the dialog, and alertLoading shows details. Any other command or URL
 * gets default handling. A load error shows a toast, closes the loading dialog and finishes the
 * activity.
 */
package com.netease.wb.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.netease.config.app.Logger;

class VenueMblogWebViewClient extends WebViewClient {

    final VenueMap map;

    VenueMblogWebViewClient(VenueMap map) {

        this.map = map;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        Toast.makeText(map, description, Toast.LENGTH_SHORT).show();
        // The dialog may be absent or already hidden, so it is dismissed only when showing.
        if (map.loadingDialog != null && map.loadingDialog.isShowing()) {
            map.loadingDialog.dismiss();
        }
        map.finish();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.f("BlogDetailsViewMap", url);

        if (url != null) {
            // The prefix may appear anywhere in the URL, and the command is everything after its
            // first occurrence.
            int jsIndex = url.indexOf("http://mblog/");
            String subStr = null;
            if (jsIndex >= 0) {
                subStr = url.substring(jsIndex + "http://mblog/".length());
            }
            if (subStr != null) {
                Logger.f("BlogDetailsViewMap", "subStr:" + subStr);

                if (subStr.equals("getJobj")) {
                    String jsonVenue = map.getVenueJson();
                    if (jsonVenue != null) {
                        // The JSON is escaped first because it is placed inside single quotes in
                        // the script call.
                        map.mapView.loadUrl("javascript:setMarkerInMap('"
                                + escapeJsString(jsonVenue) + "')");
                    }
                } else if (subStr.equals("getIniParams")) {
                    String address = map.getVenueAddress();
                    String name = map.getVenueName();
                    int screenWidth = map.getScreenWidthDp();
                    map.mapView.loadUrl("javascript:setIniParam("
                            + address + " , "
                            + name + ", "
                            + screenWidth
                            + ")");
                } else if (subStr.equals("dismissLoadingBar")) {
                    map.dismissDialog();
                } else if (subStr.startsWith("alertLoading")) {
                    map.showDetail(subStr);
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                // Returning true means the WebView does not navigate to the command URL.
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '%'
                    || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

}
