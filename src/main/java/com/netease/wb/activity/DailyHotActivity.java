/*
 * Shows trending content as a grouped tag list with pull-to-refresh. onCreate registers this
 * activity and two settings listeners with SettingActivity, plus a dispatcher with BlogApi, and
 * onDestroy removes all of them. A pull calls onRefresh, which sends a BlogApi queryLikes request.
 * onHotDataLoaded takes a loaded TrendingContent, ends the refresh indicators and installs a new
 * adapter only when the data is complete.
 */
package com.netease.wb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.netease.comment.TrendingContent;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.taglistview.OnRefreshListener;
import com.netease.wb.widget.taglistview.TagAdapter;
import com.netease.wb.widget.taglistview.TagListView;

import java.util.ArrayList;
import java.util.List;

public class DailyHotActivity extends ActivityBase implements
		FastScrollChangeListener, OnRefreshListener {

	TagListView tagListView;
	TagAdapter tagListAdapter;
	LayoutInflater inflater;
	TrendingContent hotData;
	String[] tabTitles = { "热门转发", "热门微专栏", "热门话题" };
	List<PendingRetweet> items = new ArrayList<PendingRetweet>();

	View.OnClickListener clickListener = new DailyHotRetweetClickListener(this);

	private MessageDispatcher statusObserver = new DailyHotWeiboCallback(this); 

	/** ------------------ Activity Methods ---------------------- */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.micro_life_newlist);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		registerSettingListener();
		// The browse-mode listener is added only if it is not already registered, so it is never
		// added twice; the quick-retweet listener is added without such a check.
		if (SettingActivity.hasBrowseModeListener(settingListener) == false) {
			SettingActivity.addBrowseModeListener(settingListener);
		}
		SettingActivity.addQuickRetweetChangeListener(settingCallback);
		
		tagListView = (TagListView) findViewById(R.id.taglistview);
		tagListView.setSelector(SkinManager.getSkinDrawable(this, R.drawable.list_selector));
		tagListView.setDivider(null);
		tagListView.setFastScrollable(SettingActivity.isFastScroll(this));
		tagListView.setRefreshListener(this);
		BlogApi.getInstance().addListener(statusObserver);
		tagListView.setGroupClickListener(new DailyHotMenuListener(this));
		tagListView.setChildClickListener(new DailyHotChildClickListener(this));
		tagListView.setChildLongClickListener(new DailyHotChildLongClickListener(this));
	}

	@Override
	protected void onDestroy() {
		BlogApi.getInstance().removeListener(statusObserver);
		unregisterSettingListener();
		SettingActivity.removeBrowseModeListener(settingListener);
		SettingActivity.removeQuickRetweetChangeListener(settingCallback);
		super.onDestroy();
	}

	/** ------------------ Logic Methods ---------------------- */
	private BrowseModeChangeListener settingListener = new DailyHotRefreshListener(this);
	/**
	 * Both settings listeners are field initializers, so they exist before onCreate registers
	 * them.
	 */
	private QuickRetweetChangeListener settingCallback = new DailyHotToggleListener(this);

	private void registerSettingListener() {
		SettingActivity.addHomeListener(this);
	}

	private void unregisterSettingListener() {
		SettingActivity.removeHomeListener(this);
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, DailyHotActivity.class);
		context.startActivity(intent);
	}

	void onHotDataLoaded(TrendingContent data) {
		// Stops the parent's animation under the key "dailyhot" only when this activity is hosted
		// inside a MicroLifeActivity.
		Activity parentActivity = getParent();
		if (parentActivity != null
				&& parentActivity instanceof MicroLifeActivity) {
			((MicroLifeActivity) parentActivity).stopRefreshAnimation("dailyhot");
		}

		// Runs before the null checks, so the list leaves its refreshing state even when the load
		// returns nothing.
		tagListView.refreshComplete(System.currentTimeMillis());

		// Null checking.

		if (data == null) {
			return;
		} else if (data.columns == null || data.retweets == null
				|| data.topics == null) {
			return;
		}

		// Data missing any of columns, retweets or topics is dropped and the previous adapter
		// stays. Otherwise hotData is set first, and then a new DailyHotAdapter replaces the old
		// one rather than updating it.
		hotData = data;
		tagListAdapter = new DailyHotAdapter(this, this);
		tagListView.setAdapter(tagListAdapter);
	}

	public static Intent createIntent(Context context) {
		return new Intent(context, DailyHotActivity.class);
	}

	private void refreshData() {
		BlogApi.getInstance().queryLikes();
	}

	@Override
	public void onSkinChanged(int skinId) {
		super.onSkinChanged(skinId);

		// Redraws the rows under the new skin; the selector drawable is looked up again so it
		// matches that skin.
		tagListView.notifyAdapterChanged();
		tagListView.setSelector(SkinManager.getSkinDrawable(this, R.drawable.list_selector));
	}

	/*------ implements for setting changes ------*/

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
