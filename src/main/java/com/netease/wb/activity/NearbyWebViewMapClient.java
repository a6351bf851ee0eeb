/*
 * Lets the map page's JavaScript call into the map activity. A navigation whose URL contains
 * MblogJavaScript: is read as a call named by the text after that prefix. Each recognised call
 * runs on the activity and often replies by loading a javascript: URL into the same web view. URLs
 * containing google, URLs without the prefix and unknown names fall back to default WebViewClient
 * handling. Load errors are logged, shown as a toast and close the progress dialog if it is open.
 */
package com.netease.wb.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.netease.config.app.Logger;

import org.json.JSONObject;

class NearbyWebViewMapClient extends WebViewClient {

	final NearbyWebViewMap map;

	NearbyWebViewMapClient(NearbyWebViewMap map) {
		this.map = map;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		Logger.debug("NearbyWebViewMap", description + "--" + failingUrl);
		Toast.makeText(map, description, Toast.LENGTH_SHORT)
				.show();
		if (map.progressDialog != null && map.progressDialog.isShowing()) {
			map.progressDialog.dismiss();
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// result stays true for every recognised call, so the web view never navigates to the call
		// URL itself.
		boolean result = true;
		Logger.debug("NearbyWebViewMap",url);
		if(url.indexOf("google")<0){
			if (url != null) {
				String methodPref = "MblogJavaScript:";
				String methodName = null;
				int loc = url.indexOf(methodPref);
				if (loc >= 0) {
					// For example, MblogJavaScript:showPageNum/4 gives the method name
					// showPageNum/4.
					methodName = url.substring(loc+methodPref.length());
				}
				if (methodName != null) {
					if (methodName.equals("getIniParams")) {
						double lat = map.latitudeOrDefault();
						double lon = map.longitudeOrDefault();
						int zoom = map.getScreenWidthDp();
						// The page receives latitude, longitude and screen width in dp, in that
						// order.
						map.webView.loadUrl("javascript:setIniParam("+lat+" , "+lon+", "+zoom+")");
						map.loadNearby();
					} else if (methodName.equals("addControls")) {
						String controls = map.getCurrentLocationText();
						boolean shown = map.checkLocation();
						// Replies with whether the location check passed, along with the current
						// location text.
						map.webView.loadUrl("javascript:onAddControls("+shown+", '"+controls+"')");
					} else if (methodName.equals("getLocationSize")) {
						int size = map.getResultCount();
						map.webView.loadUrl("javascript:onLocationSize("+size+")");
					} else if (methodName.startsWith("getLocationJobj")) {
						// The index is the text after the last slash; for example,
						// getLocationJobj/7 gives 7.
						int index = Integer.valueOf(methodName.substring(methodName.lastIndexOf("/")+1));
						JSONObject job = map.getResultAt(index);
						// escape for the single-quoted JavaScript string literal
						String jobText = String.valueOf(job).replace("\\", "\\\\").replace("'", "\\'");
						map.webView.loadUrl("javascript:ongetLocationJobj('"+jobText+"')");
					} else if (methodName.equals("alertFirstPage")) {
						map.showFirstPageToast();
					} else if (methodName.startsWith("showPageNum")) {
						// For showPageNum/4, the value 4 goes to the activity's handler before the
						// progress dialog is closed.
						int pageNum = Integer.valueOf(methodName.substring(methodName.lastIndexOf("/")+1));
						map.sendHandlerMessage(pageNum);
						map.dismissProgressDialog();
					} else if (methodName.equals("getMoreLocationJobj")) {
						map.reloadPage();
					} else if (methodName.startsWith("popClick")) {
						int index = Integer.valueOf(methodName.substring(methodName.lastIndexOf("/")+1));
						// For popClick/2, the activity opens the detail view for result 2.
						map.openDetail(index);
					} else {
						result = super.shouldOverrideUrlLoading(view, url);
					}
				} else {
					result = super.shouldOverrideUrlLoading(view, url);
				}
			}
		}else {
			result = super.shouldOverrideUrlLoading(view, url);
		}
		return result;
	}
}
