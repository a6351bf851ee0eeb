/*
 * Lets the user pick a place from two lists: a history list read from MessageProvider through a
 * cursor, and a nearby list filled from BlogApi results delivered to PostLocationCallback.
 * onCreate builds the views, reads optional coordinate extras, loads the history, then starts a
 * search behind a cancelable progress dialog. The search button and the refresh menu start further
 * searches. Picking a row packs that place's fields into an intent, sets it as the result and
 * finishes. The history cursor stays open while its adapter uses it and is closed in onDestroy.
 */
package com.netease.wb.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.netease.comment.Place;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.image.DensityUtils;
import com.netease.wb.provider.MessageProvider;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.BadgeView;
import com.netease.wb.widget.DialogHelper;

import java.util.ArrayList;

public class PostLocationList extends ActivityBase implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private final String tag = "PostLocationList";

	/**
	 * Defaults kept when no coordinate extras arrive; searchNearby sends whichever values are held
	 * as text.
	 */
	double longitude = 500.0, latitude = 500.0;

	/**
	 * nearbyList holds Place objects indexed by row position in onItemClick.
	 */
	ArrayList nearbyList, historyList;

	ProgressDialog progressDialog;

	LocationAdapter listAdapter;

	ListView nearbyListView;

	private ListView historyListView;

	private SimpleCursorAdapter historyAdapter;

	BadgeView clearBadge;

	EditText searchKeyword;

	private TextView searchButton;

	TextView loadMoreText;

	RelativeLayout loadMoreFooter;

	ProgressBar loadMoreProgress;

	private LinearLayout topHead;
	
	private LinearLayout dividerView;
	
	private TextView historyTitle;

	private Cursor historyCursor = null;

	final private static String KEY_LATITUDE = "latitude";

	final private static String KEY_LONGITUDE = "longtitude";

	/**
	 * Copied from the search field by refresh and by the search button.
	 */
	String keyword = "";

	PostLocationCallback dataListener = new PostLocationCallback(this);
	
	PostLocationHandler locationListener = new PostLocationHandler(this);

	/**
	 * Sent with each nearby query; the search button sets it back to 1.
	 */
	public int searchMode = 1;

	final void startLocating() {
		LocationLoadThread checkUpdater = new LocationLoadThread(this);
		checkUpdater.start();
	}

	private void bindListeners() {
		searchButton.setOnClickListener(this);
		nearbyListView.setOnItemClickListener(this);
		historyListView.setOnItemClickListener(this);
	}

	/**
	 * dataListener is added to the shared BlogApi before queryReplies is sent; the keyword field
	 * is not passed in this call.
	 */
	final void startSearch() {
		BlogApi.getInstance().addListener(dataListener);
		BlogApi.getInstance().queryReplies();
	}

	public static void launchWithLocation(Activity activity, double latitude,
			double longitude) {
		Intent intent = new Intent();
		intent.setClass(activity, PostLocationList.class);
		intent.putExtra(KEY_LATITUDE, latitude);
		intent.putExtra(KEY_LONGITUDE, longitude);
		activity.startActivity(intent);
	}

	public static void launchForResult(Activity activity, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(activity, PostLocationList.class);
		activity.startActivityForResult(intent, requestCode);
	}

	final void searchNearby(String keyword) {
		// String.valueOf turns the coordinates into text, so the default 500.0 goes out as
		// "500.0".
		BlogApi.getInstance().queryByThreeStringsAndId(
				String.valueOf(latitude), String.valueOf(longitude),
				keyword, searchMode);
		
	}

	/**
	 * A null or empty cursor hides the history title and list. SimpleCursorAdapter needs an _id
	 * column and throws IllegalArgumentException without one. That exception and any other thrown
	 * here are caught, and they also hide the section. The adapter maps the name and address
	 * columns onto each row's two text views.
	 */
	private void loadHistory() {
		try {
			historyCursor = MessageProvider.queryLocationHistory(this, null);
			if (historyCursor == null || historyCursor.getCount() == 0) {
				historyTitle.setVisibility(View.GONE);
				historyListView.setVisibility(View.GONE);
			} else {
				historyTitle.setVisibility(View.VISIBLE);
				historyListView.setVisibility(View.VISIBLE);
				historyAdapter = new SimpleCursorAdapter(this,
						R.layout.location_item, historyCursor, new String[] {
								"name",
								"address" }, new int[] {
								R.id.location_name, R.id.location_address });
				historyListView.setAdapter(historyAdapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
			historyTitle.setVisibility(View.GONE);
			historyListView.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		topHead = (LinearLayout) findViewById(R.id.top_head);
		topHead.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.title_back));
		searchKeyword = (EditText) findViewById(R.id.search_keyword);
		searchKeyword.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.searcheditselector));
		clearBadge = new BadgeView(this, searchKeyword);
		clearBadge.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.banner_close));
		clearBadge.setPosition(6);
		clearBadge.setMargin(DensityUtils.dipToPx(this, 3.0F));
		clearBadge.setOnClickListener(new ClearLocationClickListener(this));
		searchKeyword.addTextChangedListener(new LocationSearchTextWatcher(this));
		searchButton = (TextView) findViewById(R.id.search_button);
		searchButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.title_search_selector));
		dividerView = (LinearLayout) findViewById(R.id.my_divider);
		if (dividerView != null) {
			dividerView.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
					R.drawable.list_divider));
		}
		historyListView = (ListView) findViewById(R.id.locationhistory);
		historyListView.setDivider(SkinManager.getSkinDrawable(this,
				R.drawable.list_divider));
		historyListView.setSelector(SkinManager.getSkinDrawable(this,
				R.drawable.list_selector));
		// The "history" and "nearby" tags let onItemClick tell which list was tapped.
		historyListView.setTag("history");
		historyTitle = (TextView) findViewById(R.id.location_history_tx);
		historyTitle
				.setBackgroundDrawable(CommonUtils.getDrawableById(this,
						R.drawable.select_seperator));
		TextView locationNearbyTx = (TextView) findViewById(R.id.location_nearby_tx);
		locationNearbyTx
				.setBackgroundDrawable(CommonUtils.getDrawableById(this,
						R.drawable.select_seperator));
		nearbyListView = (ListView) findViewById(R.id.locationline);
		nearbyListView.setDivider(SkinManager.getSkinDrawable(this,
				R.drawable.list_divider));
		nearbyListView.setSelector(SkinManager.getSkinDrawable(this,
				R.drawable.list_selector));
		nearbyListView.setTag("nearby");
		// Load-more footer: a 70-pixel-high text and a spinner, both hidden at first, with its
		// clicks going to LocationToggleClickListener.
		loadMoreFooter = new RelativeLayout(this);
		loadMoreFooter.setGravity(Gravity.CENTER);
		loadMoreFooter.setPadding(0, 3, 0, 3);
		loadMoreText = new TextView(this);
		loadMoreText.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, 70));
		loadMoreText.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.list_selector));
		loadMoreText.setText(getResources().getString(
				R.string.location_load_more));
		loadMoreText.setTextSize(16);
		loadMoreText.setGravity(Gravity.CENTER);
		loadMoreText.setVisibility(View.GONE);
		loadMoreProgress = new ProgressBar(this);
		loadMoreProgress.setVisibility(View.GONE);
		loadMoreFooter.addView(loadMoreText);
		loadMoreFooter.addView(loadMoreProgress);
		loadMoreFooter.setOnClickListener(new LocationToggleClickListener(this));
		nearbyListView.addFooterView(loadMoreFooter);
	}

	
	@Override
	public void onSkinChanged(int newSkin) {
		super.onSkinChanged(newSkin);
		topHead.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.title_back, newSkin));
		searchKeyword.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.searcheditselector));
		searchButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.title_search_selector));
		nearbyListView.setDivider(SkinManager.getSkinDrawable(this,
				R.drawable.list_divider));
		if(dividerView!=null){
			dividerView.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
					R.drawable.list_divider));
		}
		historyListView.setDivider(SkinManager.getSkinDrawable(this,
				R.drawable.list_divider));
		nearbyListView.setSelector(SkinManager.getSkinDrawable(this,
				R.drawable.list_selector));
		historyListView.setSelector(SkinManager.getSkinDrawable(this,
				R.drawable.list_selector));
	}
	
	 @Override
		public void refresh() {
		// Same steps as the search button, except that searchMode keeps its current value.
		keyword = searchKeyword.getText().toString();
		progressDialog = DialogHelper.showProgress(this, "",
				getString(R.string.acquiring_data_in_progress), true);
		progressDialog.setCancelable(true);
		startSearch();
	} 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_button:
			searchMode = 1;
			keyword = searchKeyword.getText().toString();
			progressDialog = DialogHelper.showProgress(this, "",
					getString(R.string.acquiring_data_in_progress), true);
			progressDialog.setCancelable(true);
			startSearch();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run before bindListeners, which attaches to the views initViews found.
		initTitleBar();
		setContentView(R.layout.postlocationlist);
		initViews();
		bindListeners();
		setTitle(getString(R.string.post_location_list_title));
		nearbyList = new ArrayList();
		historyList = new ArrayList();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Missing coordinate keys also fall back to 500.0.
			latitude = extras.getDouble(KEY_LATITUDE, 500.0);
			longitude = extras.getDouble(KEY_LONGITUDE, 500.0);
		}
		loadHistory();
		progressDialog = DialogHelper.showProgress(this, "",
				getString(R.string.acquiring_data_in_progress), true);
		progressDialog.setCancelable(true);
		startSearch();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 900, 1000 and 1200 are matched in onOptionsItemSelected.
		menu.add(0, 900, 0, getString(R.string.refresh_info))
				.setIcon(R.drawable.menu_reflash);
		menu.add(0, 1000, 0, getString(R.string.gototop)).setIcon(
				R.drawable.menu_gotop);
		menu.add(0, 1200, 0, getString(R.string.gohome)).setIcon(
				R.drawable.menu_gohome);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Closes the history cursor before the base teardown and clears the field.
		if (this.historyCursor != null) {
			this.historyCursor.close();
			this.historyCursor = null;
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Position nearbyList.size() is the row right after the last place, so a tap there is
		// ignored.
		if (parent == nearbyListView && position == nearbyList.size())
			return;
		String tag = "";
		if (parent.getTag() != null) {
			tag = parent.getTag().toString();
		}
		Intent i = new Intent();
		i.setClass(this, SendBlogActivity.class);
		Bundle bundle = new Bundle();
		if (tag.equals("nearby")) {
			// Nearby rows copy every Place field, taking the coordinates from the place's latText
			// and lonText.
			bundle.putString("id", ((Place) nearbyList
					.get(position)).id);
			bundle.putString("name", ((Place) nearbyList
					.get(position)).name);
			bundle.putString("address", ((Place) nearbyList
					.get(position)).address);
			bundle.putString("city", ((Place) nearbyList
					.get(position)).city);
			bundle.putString("province", ((Place) nearbyList
					.get(position)).province);
			bundle.putString("state", ((Place) nearbyList
					.get(position)).state);
			bundle.putString("latitude", ((Place) nearbyList
					.get(position)).latText);
			bundle.putString("longitude", ((Place) nearbyList
					.get(position)).lonText);
		} else if (tag.equals("history")) {
			// History rows read columns by index (0 name, 1 address, 2 id, 3 latitude, 4
			// longitude), so they depend on the column order of the cursor from
			// queryLocationHistory; they carry no city, province or state.
			Cursor cursor = (Cursor) parent.getAdapter().getItem(position);
			if (cursor != null) {
				bundle.putString("id", cursor.getString(2));
				bundle.putString("name", cursor.getString(0));
				bundle.putString("address", cursor
						.getString(1));
				bundle
						.putString("latitude", cursor.getString(3));
				bundle.putString("longitude",
						cursor.getString(4));
			}
		}
		// setResult does not start SendBlogActivity; the class only rides along on the intent. A
		// list with neither tag still returns RESULT_OK with an empty bundle.
		i.putExtras(bundle);
		setResult(RESULT_OK, i);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 900:
			refresh();
			break;
		case 1000:
			nearbyListView.setSelection(0);
			break;
		case 1200:
			goHome();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
