/*
 * Shows discovery content as a grouped tag list with pull-to-refresh. onCreate registers this
 * activity and two settings listeners with SettingActivity, plus a dispatcher with BlogApi, and
 * onDestroy removes them after the superclass teardown. A pull calls onRefresh, which sends a
 * BlogApi queryHistory request. onDiscoveryDataLoaded takes a loaded InteractionCounts, ends the
 * refresh indicators and installs a new adapter only when all five sections are present.
 */
package com.netease.wb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.netease.comment.InteractionCounts;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.taglistview.OnRefreshListener;
import com.netease.wb.widget.taglistview.TagAdapter;
import com.netease.wb.widget.taglistview.TagListView;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryActivity extends ActivityBase implements
		FastScrollChangeListener, OnRefreshListener {

	TagListView tagListView;
	TagAdapter tagListAdapter;
	LayoutInflater inflater;
	InteractionCounts discoveryData;
	String[] tabTitles = { "每日精选", "原创段子", "情感" };

	List<PendingRetweet> items = new ArrayList<PendingRetweet>();

	View.OnClickListener clickListener = new DiscoveryRetweetClickListener(this);
	private MessageDispatcher statusObserver = new DiscoveryWeiboCallback(this);

	/** ------------------ Activity Methods ---------------------- */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.micro_life_newlist);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		registerSettingListener();
		// The browse-mode listener is added only if it is not already registered; the
		// quick-retweet listener is added every time onCreate runs.
		if (SettingActivity.hasBrowseModeListener(settingListener) == false) {
			SettingActivity.addBrowseModeListener(settingListener);
		}
		SettingActivity.addQuickRetweetChangeListener(settingCallback);

		tagListView = (TagListView) findViewById(R.id.taglistview);
		tagListView.setDivider(null);
		tagListView.setSelector(SkinManager.getSkinDrawable(this, R.drawable.list_selector));
		tagListView.setFastScrollable(SettingActivity.isFastScroll(this));
		tagListView.setRefreshListener(this);
		BlogApi.getInstance().addListener(statusObserver);
		tagListView.setGroupClickListener(new DiscoveryTagClickListener(this));
		tagListView.setChildClickListener(new DiscoveryChildClickListener(this));
		tagListView.setChildLongClickListener(new DiscoveryChildLongClickListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BlogApi.getInstance().removeListener(statusObserver);
		unregisterSettingListener();
		SettingActivity.removeBrowseModeListener(settingListener);
		SettingActivity.removeQuickRetweetChangeListener(settingCallback);
	}

	/** ------------------ Logic Methods ---------------------- */
	private BrowseModeChangeListener settingListener = new DiscoveryRefreshListener(
			this);
	/**
	 * Both settings listeners are field initializers, so they exist before onCreate registers
	 * them.
	 */
	private QuickRetweetChangeListener settingCallback = new DiscoveryToggleListener(
			this);

	private void registerSettingListener() {
		SettingActivity.addHomeListener(this);
	}

	private void unregisterSettingListener() {
		SettingActivity.removeHomeListener(this);
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, DiscoveryActivity.class);
		context.startActivity(intent);
	}

	void onDiscoveryDataLoaded(
			InteractionCounts data) {
		// Stops the parent's animation under the key "discovery" only when this activity is hosted
		// inside a MicroLifeActivity.
		Activity parentActivity = getParent();
		if (parentActivity != null
				&& parentActivity instanceof MicroLifeActivity) {
			((MicroLifeActivity) parentActivity).stopRefreshAnimation("discovery");
		}

		// Runs before the null checks, so the list leaves its refreshing state even when the load
		// returns nothing.
		tagListView.refreshComplete(System.currentTimeMillis());

		// Null checking.

		if (data == null) {
			return;
		} else if (data.daily == null
				|| data.attitude == null
				|| data.gentie == null
				|| data.original == null
				|| data.emotion == null) {
			return;
		}

		// Any one null section among daily, attitude, gentie, original and emotion drops the whole
		// result and keeps the previous adapter. Otherwise discoveryData is set first, and then a
		// new DiscoveryExpandableAdapter replaces the old one.
		discoveryData = data;
		tagListAdapter = new DiscoveryExpandableAdapter(this, this);
		tagListView.setAdapter(tagListAdapter);
	}

	public static Intent createIntent(Context context) {
		return new Intent(context, DiscoveryActivity.class);
	}

	private void refreshData() {
		BlogApi.getInstance().queryHistory();
	}

	@Override
	public void onSkinChanged(int skinId) {
		super.onSkinChanged(skinId);

		// Redraws the rows under the new skin; the selector drawable is looked up again so it
		// matches that skin.
		tagListView.notifyAdapterChanged();
		tagListView.setSelector(SkinManager.getSkinDrawable(this, R.drawable.list_selector));
	}

	/* ------ implements for setting changes ------ */

	@Override
	public void onFastScrollChange(boolean scrollable) {
		tagListView.setFastScrollable(scrollable);
	}

	@Override
	public void scrollToTop() {
		// Going to the top is done by starting a refresh on the list.
		tagListView.startRefreshing();
	}

	@Override
	public void onRefresh() {
		refreshData();
	}

}
