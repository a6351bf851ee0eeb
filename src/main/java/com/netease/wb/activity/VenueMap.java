/*
 * Shows one place on a map drawn by a local HTML page in a WebView. openVenue writes the place as
 * a JSON string extra, and onCreate parses it into a Place. The raw JSON, two text fields of the
 * place and the screen width in dp are exposed through package-level getters. On API 14 and later,
 * map_venue4.html is loaded with one WebViewClient; otherwise map_venue.html is loaded with
 * another. A cancelable progress dialog stays up until dismissDialog closes it.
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

import com.netease.comment.Place;
import com.netease.config.app.Logger;
import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;
import com.netease.resources.R;
import com.netease.wb.widget.DialogHelper;

public class VenueMap extends ActivityBase {
	private final String logTag = "BlogDetailsViewMap";
	private static final String EXTRA_VENUE_INFO = "venue_info";
	ProgressDialog loadingDialog;
	WebView mapView;
	private Place venue;
	private LinearLayout pageLayout;
	private String venueJson;

	public VenueMap() {
	}

	/**
	 * Returns the place's lonText field; getVenueAddress likewise returns latText.
	 */
	final String getVenueName() {
		return venue.lonText;
	}

	final void dismissDialog() {
		// Only a dialog that is still showing is dismissed and dropped, so later calls do nothing.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	final int getScreenWidthDp() {
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		// Dividing by density gives 320 for 480 px at 1.5, a scale that ignores the user's
		// font size setting.
		return (int) (dm.widthPixels / dm.density);/* 屏幕宽度（单位：像素dm.widthPixels） */
	}

	final String getVenueJson() {
		return venueJson;
	}

	public static void openVenue(Context context, Place venue) {
		if (venue != null) {
			Intent intent = new Intent();
			intent.setClass(context, VenueMap.class);
			// A null place starts nothing; the place travels as its JSON text and is rebuilt in
			// onCreate.
			intent.putExtra(VenueMap.EXTRA_VENUE_INFO, venue.toJson().toString());
			context.startActivity(intent);
		}
	}

	final void showDetail(String detail) {
		Logger.f(this.logTag, "[detail:]" + detail);
		Toast.makeText(this, detail + "--" + getString(R.string.loading_toast_text),
				Toast.LENGTH_SHORT).show();
	}

	private void initWebView() {
		mapView = (WebView) findViewById(R.id.webview);
		mapView.getSettings().setJavaScriptEnabled(true);
		mapView.setFocusable(false);
		// ICE_CREAM_SANDWICH is API level 14, which decides both the asset page and its client.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			mapView.setWebViewClient(new VenueMblogWebViewClient(this));
			mapView.loadUrl("file:///android_asset/map_venue4.html");
		} else {
			mapView.setWebViewClient(new VenueJsWebViewClient(this));
			mapView.loadUrl("file:///android_asset/map_venue.html");
		}
		// The dialog is shown after loading starts and can be cancelled by the user.
		loadingDialog = DialogHelper.showProgress(this, "", "正在加载地图...", true);
		loadingDialog.setCancelable(true);
	}

	final String getVenueAddress() {
		return venue.latText;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearbywebviewmap);
		initTitleBar();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Intent intent = getIntent();

		if (intent != null) {
			venueJson = intent.getStringExtra(VenueMap.EXTRA_VENUE_INFO);

			if (venueJson != null) {
				JsonObjectWrapper json = null;
				try {
					json = new JsonObjectWrapper(venueJson);
				} catch (JsonException e) {
					// finish() does not leave onCreate, so the layout and WebView below are still
					// set up, with venue left null.
					finish();
					e.printStackTrace();
				}
				if (json != null)
					venue = new Place(json);
			} else {
				finish();
			}
		}
		pageLayout = (LinearLayout) findViewById(R.id.page_layout);
		pageLayout.setVisibility(View.GONE);
		initWebView();
	}

	@Override
	protected void onDestroy() {
		if (mapView != null) {
			// false clears only the in-memory cache and keeps disk files; the WebView is destroyed
			// before super.onDestroy.
			mapView.clearCache(false);
			mapView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_GOHOME, 0, getString(R.string.gohome))
				.setIcon(R.drawable.menu_gohome);
		return true;
	}

	/**
	 * Menu item id that onOptionsItemSelected matches to send the user home.
	 */
	static final int MENU_GOHOME = 1200;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;
		switch (item.getItemId()) {

		case MENU_GOHOME:
			goHome();
			break;
		default:
			// Any other item falls through to the base activity's handling.
			retVal = super.onOptionsItemSelected(item);
			break;
		}
		return retVal;
	}
}
