/*
 * Shows nearby posts on a map page in a WebView and opens a chosen post. readIntentExtras reads
 * the coordinates, initWebView loads map4.html or map.html by API level and shows a progress
 * dialog, and loadNearby or loadPageFromCursor register callback with BlogApi and store the
 * returned requestId. onStatusesFetched and onRequestError act only on a matching requestId, close
 * the dialog and remove the listener; a reply keeps posts with a venue or geo position, updates
 * the cursors and posts a refresh task. appendResults turns posts into JSON rows in resultArray,
 * which getResultAt, getResultCount and openDetail read by index.
 */
package com.netease.wb.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.netease.comment.Status;
import com.netease.d.json.JsonObjectWrapper;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.widget.DialogHelper;

/**
 * 通过webview加载地图
 */
public class NearbyWebViewMap extends ActivityBase {

	private final String TAG = "NearbyWebViewMap";

	WebView webView;
	TextView pageText; // 页码
	ProgressDialog progressDialog;
	ProgressBar pageLoadingBar;
	LinearLayout pageLayout;

	/**
	 * 500 is outside every valid latitude (±90) and longitude (±180), so it marks a missing
	 * coordinate; checkLocation, loadNearby and loadPageFromCursor test for it.
	 */
	public static final double UNSET_LATITUDE = 500;
	public static final double UNSET_LONGITUDE = 500;
	public static final double DEFAULT_LATITUDE = 30.2085;
	public static final double DEFAULT_LONGITUDE = 120.21203;
	/**
	 * Shared by createIntent and readIntentExtras, so both sides must use the same keys.
	 */
	private static final String KEY_LATITUDE = "latitude";
	private static final String KEY_LONGITUDE = "longtitude";

	private double latitude = UNSET_LATITUDE; // 当前用户位置的经纬度
	private double longitude = UNSET_LONGITUDE;

	/**
	 * Nothing in this class clears resultArray, so rows from successive appendResults calls
	 * accumulate and data_index keeps counting up.
	 */
	private JSONArray resultArray = new JSONArray();

	private NearbyWebViewMapHandler handler = new NearbyWebViewMapHandler(this);

	private NearbyWebViewMapCallback callback = new NearbyWebViewMapCallback(this);

	/**
	 * 0 means no request pending; a handled reply or error resets it, so a later reply with an old
	 * id is ignored.
	 */
	private int requestId = 0;

	List statuses;

	/**
	 * Set from the last kept post of a reply and passed by loadPageFromCursor to fetch the
	 * following page.
	 */
	private String lastCursorId;

	private String firstCursorId;

    public static void start(Context context, double latitude, double longtitude) {
        Intent intent = createIntent(context, latitude, longtitude);
        context.startActivity(intent);
    }

	/**
	 * 添加返回的搜索结果
	 * 
	 * @param statuses
	 */
	final void appendResults(List statuses) {
		// Builds one JSON row per post with a position and removes the posts without one from the
		// caller's list, so the list and the new rows line up.
		if (statuses == null || statuses == null || statuses.size() <= 0)
			return;
		int count = statuses.size();
		Status status;
		Vector toRemove = new Vector();
		for (int i = 0; i < count; i++) {
			status = (Status) statuses.get(i);
			try {
				JSONObject json = new JSONObject();
				// A venue position wins over a geo position when a post has both.
				if (status.hasVenue()) {
					json.put("latitude", status.venue.lat);
					json.put("longitude", status.venue.lon);
				} else if (status.hasGeo()) {
					json.put("latitude", status.geo.latitudeText);
					json.put("longitude", status.geo.longitudeText);
				} else {
					// Only the index is recorded here; removing now would shift the indices the
					// loop still uses.
					toRemove.add(i);
					continue;
				}
				json.put("name", status.user.name);
				json.put("text", status.textWithoutLink); // 微博文本
				if (!CommonUtils.isEmpty(status.shortLink)) {
					// The map page gets a drawable resource id when the post has a short link,
					// otherwise an empty string.
					json.put("isimage", R.drawable.isimage);
				} else {
					json.put("isimage", "");
				}
				json.put("created_at", status.createdAt);
				json.put("nearby_profile_image_url", status.user.profileImageUrl);
				json.put("picurl", status.shortLink);
				// Taken before the put, so it equals the row's position: with 3 rows stored, the
				// new row gets data_index 3 and lands at index 3.
				json.put("data_index", resultArray.length());
				json.put("id", status.statusId);
				resultArray.put(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (toRemove.size() > 0) {
			int len = toRemove.size();
			// Removing from the highest index down keeps lower indices valid: with 1 and 3 to
			// remove, removing 1 first would shift the old 3 to 2. The intValue cast selects
			// remove by position, not by object.
			for (int i = len - 1; i >= 0; i--) {
				statuses.remove(((Integer) toRemove.get(i)).intValue());
			}
		}
		// Tells the page script that the new rows can be read.
		webView.loadUrl("javascript:readDataOver()");
	}

	public static Intent createIntent(Context context, double latitude, double longtitude) {
		Intent intent = new Intent();
		intent.setClass(context, NearbyWebViewMap.class);
		intent.putExtra(KEY_LATITUDE, latitude);
		intent.putExtra(KEY_LONGITUDE, longtitude);
		return intent;
	}

	/**
	 * Indices at or past the end return null, and a failed lookup is caught and also gives null.
	 */
	final JSONObject getResultAt(int index) {
		JSONObject json = null;
		try {
			if (index < resultArray.length()) {
				json = resultArray.getJSONObject(index);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	final int getResultCount() {
		return resultArray.length();
	}

	/**
	 * Coordinates for display when none were given; requests still need checkLocation to pass.
	 */
	final double latitudeOrDefault() {
		return latitude == UNSET_LATITUDE ? DEFAULT_LATITUDE : latitude;
	}

	final double longitudeOrDefault() {
		return longitude == UNSET_LONGITUDE ? DEFAULT_LONGITUDE : longitude;
	}

	final void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared in every case, so a second call does nothing.
		progressDialog = null;
	}

	/**
	 * 发送Handler Message
	 * 
	 * @param type
	 */
	final void sendHandlerMessage(int type) {
		Message msg = handler.obtainMessage();
		// what is always 1; the caller's type travels in arg1.
		msg.what = 1;
		msg.arg1 = type;
		handler.sendMessage(msg);
	}

	final boolean reloadPage() {
		loadPageFromCursor();
		return true;
	}

	final void showFirstPageToast() {
		Toast toast = Toast.makeText(this, getString(R.string.first_page_text), Toast.LENGTH_SHORT);
		toast.show();
	}

    final boolean checkLocation() {
        if (latitude != UNSET_LATITUDE && longitude != UNSET_LONGITUDE) {
            return true;
        }
        return false;
    }

	/**
	 * 处理跳转到某条微博
	 * 
	 * @param index
	 */
	final void openDetail(int index) {
		// Blocks further opens while detailOpening is set; the reset task scheduled in finally is
		// posted whether the lookup succeeds or throws.
		if (detailOpening)
			return;
		detailOpening = true;
		try {
			// An index past the end throws JSONException, which the catch below absorbs.
			JSONObject json = resultArray.getJSONObject(index);
			if (json != null) {
				Status s = new Status();
				// The row is turned back into a Status only to read its id.
				s.replaceFromJson(new JsonObjectWrapper(json));
				String sId = s.statusId;
				if (sId != null) {
	                StatuesDetailActivity.startWithTag(NearbyWebViewMap.this, sId, 0, null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Handler mhandler = new Handler();
			mhandler.postDelayed(new NearbyWebViewMapResetTask(this), 500);
		}
	}

	protected void setupOrientation() {
		// 禁止屏幕旋转
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * 从lastCursorId加载一页微博
	 */
	private void loadPageFromCursor() {
		if (latitude != UNSET_LATITUDE && longitude != UNSET_LONGITUDE) {
			BlogApi.getInstance().addListener(callback);
			// Unlike loadNearby, passes lastCursorId so the request continues from the last kept
			// post.
			requestId = BlogApi.getInstance().deleteByFiveStringsAndId(String.valueOf(latitude),
				String.valueOf(longitude), null, lastCursorId, null, 0);
		} else {
			dismissProgressDialog();
		}
	}

	/**
	 * 读取intent传递来的附近坐标
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			// Missing extras leave the unset markers, so the loaders skip the request and only
			// close the dialog.
			latitude = intent.getDoubleExtra(KEY_LATITUDE, UNSET_LATITUDE);
			longitude = intent.getDoubleExtra(KEY_LONGITUDE, UNSET_LONGITUDE);
		} else {
			// Without an intent the default coordinates are used, so requests still go out.
			latitude = DEFAULT_LATITUDE;
			longitude = DEFAULT_LONGITUDE;
		}
	}

	/**
	 * 初始化附近地图控件及显示提示加载框
	 */
	private void initWebView() {
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true); // 设置可执行js脚本
		webView.setFocusable(false); // 禁止内容获取焦点（设为true获取焦点，webview可响应键盘）
		// Android 4.0 (API 14) and later get map4.html with the alternate client. All
		// others get map.html.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			webView.setWebViewClient(new NearbyWebViewMapAltClient(this));
			webView.loadUrl("file:///android_asset/map4.html"); // 导入js脚本文件
		} else {
			webView.setWebViewClient(new NearbyWebViewMapClient(this));
			webView.loadUrl("file:///android_asset/map.html"); // 导入js脚本文件
		}
		// Stays up until dismissProgressDialog, which runs on a reply, on an error, or when no location
		// is set.
		progressDialog = DialogHelper.showProgress(this, "", "正在加载地图...", true);
		progressDialog.setCancelable(true);
	}

	/**
	 * 处理请求微博返回结果
	 * 
	 * @param requestId
	 * @param statuses
	 */
	@SuppressWarnings("unchecked")
	final void onStatusesFetched(int requestId, Status[] statuses) {
		// Handles only the reply for the pending request; a null array still closes the dialog but
		// posts no refresh.
		if (this.requestId == requestId) {
			this.requestId = 0;
			dismissProgressDialog();
			BlogApi.getInstance().removeListener(callback);
			if (statuses != null) {
				if (this.statuses == null)
					this.statuses = new LinkedList();
				// Each reply replaces the previous page rather than adding to it.
				this.statuses.clear();
				for (int i = 0; i < statuses.length; i++) {
					if (statuses[i].hasVenue() || statuses[i].hasGeo()) {
						this.statuses.add(statuses[i]);
					}
				}

				// 没有带位置的微博时不更新游标
				if (this.statuses.size() > 0) {
					firstCursorId = ((Status) this.statuses.get(0)).cursorId;
					lastCursorId = ((Status) this.statuses.get(this.statuses.size() - 1)).cursorId;
				}
				// Posted even when no positioned post was kept.
				handler.post(new NearbyWebViewMapRefreshTask(this));
			}
		}
	}

	/**
	 * called when failed to fetch statuses
	 * 
	 */
	final void onRequestError(int requestId, String resp) {
		if (this.requestId == requestId) {
			this.requestId = 0;
			dismissProgressDialog();
			// The response text is shown to the user as given.
			Toast.makeText(this, resp, Toast.LENGTH_SHORT).show();
			BlogApi.getInstance().removeListener(callback);
		}
	}

	/**
	 * 返回当前地址
	 */
	final String getCurrentLocationText() {
		return getString(R.string.current_location);
	}

	/**
	 * 屏幕宽度
	 */
	final int getScreenWidthDp() {
		DisplayMetrics metrics = new DisplayMetrics();
		metrics = getResources().getDisplayMetrics();
		// 720 px at a density of 2.0 gives 360 dp, whatever the user's font scale.
		return (int) (metrics.widthPixels / metrics.density);
	}

	boolean detailOpening = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearbywebviewmap);
		initTitleBar();

		pageLayout = (LinearLayout) findViewById(R.id.page_layout);

		pageText = (TextView) findViewById(R.id.nearbymap_page);
		pageText.setText("1");
		pageLoadingBar = (ProgressBar) findViewById(R.id.nearbymap_page_loadingbar);

		pageLayout.setVisibility(View.GONE);

		readIntentExtras();
		initWebView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The portrait lock only holds while the activity is resumed; onResume sets it again.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * 加载附近的微博
	 */
	final void loadNearby() {
		if (latitude != UNSET_LATITUDE && longitude != UNSET_LONGITUDE) {
			BlogApi.getInstance().addListener(callback);
			// A null cursor asks for the first page.
			requestId = BlogApi.getInstance().deleteByFiveStringsAndId(String.valueOf(latitude),
				String.valueOf(longitude), null, null, null, 0);
		} else {
			dismissProgressDialog();
		}
	}

	@Override
	protected void onDestroy() {
		BlogApi.getInstance().removeListener(callback);
		if (webView != null) {
			// clearCache(false) clears only the in-memory cache before the view is destroyed.
			webView.clearCache(false);
			webView.destroy();
		}
		super.onDestroy();
	}
}
