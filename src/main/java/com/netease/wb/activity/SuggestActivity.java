/*
 * Lists suggested users in one of two modes, chosen by the talent extra. Talent mode pages with
 * queryById into a SuggestUserAdapter; the other mode pages with queryByIdPair into a
 * UserListAdapter. loadNext sends a page request only when the current mode has none pending, and
 * it shows a progress dialog and the footer spinner. finishLoading clears both once that mode's
 * request id is at or below zero. Single-user updates arrive through addItem or showLoadError,
 * which act only for pendingRequestId. The SuggestCallback dispatcher is registered with BlogApi
 * in onCreate and removed in onDestroy.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.comment.User;
import com.netease.config.app.Logger;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.image.DensityUtils;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.MyEmptyViews;
import com.netease.wb.widget.MyGallery;
import com.netease.wb.widget.OnRectChangedListener;

public class SuggestActivity extends ActivityBase implements OnRectChangedListener {

	ListView listView;
	UserListAdapter guessAdapter;
	SuggestUserAdapter talentAdapter;
	/**
	 * Static and reset in every onCreate from the intent, so it holds the mode of the most
	 * recently created instance.
	 */
	static boolean isTalent;
	LinearLayout emptyLayout;
	/**
	 * These page counters are static, so they persist across instances; each loadNext uses the
	 * current value and then advances it.
	 */
	private static int talentPage = 1;
	private static int guessPage = 1;
	MyEmptyViews emptyViews;
	View footView;
	private ProgressBar footProgress;
	private TextView footText;
	/**
	 * -1 means no request; any value at or below 0 lets loadNext send a new one for that mode.
	 */
	int guessRequestId = -1;
	int talentRequestId = -1;
	/**
	 * addItem and showLoadError act only on a matching id and then reset it to -1, so each
	 * response is handled once.
	 */
	int pendingRequestId = -1;
	private final int refreshMessage = 101;
	private MyGallery headGallery;

	private Handler handler = new SuggestHandler(this);

	/**
	 * Progress and footer loading end only when the active mode's request id is at or below 0; a
	 * still-pending id leaves them showing.
	 */
	final void finishLoading() {
		if (isTalent) {
			if (talentRequestId <= 0) {
				dismissProgress();
				setFooterLoading(false);
			}
		} else {
			if (guessRequestId <= 0) {
				dismissProgress();
				setFooterLoading(false);
			}
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new SuggestItemClickListener(this);

	public static Intent newIntent(Context sourceActivity) {
		return new Intent(sourceActivity, SuggestActivity.class);
	}

	public static Intent newIntentWithOptions(Context sourceActivity,
			boolean isTalent, boolean autoRefresh) {
		Intent intent = newIntent(sourceActivity);
		intent.putExtra("talent", isTalent);
		intent.putExtra("autorefresh", autoRefresh);
		return intent;
	}

	private MessageDispatcher dataListener = new SuggestCallback(this);

	final void addItem(int requestId, User result) {
		if (requestId == pendingRequestId) {
			pendingRequestId = -1;
			dismissProgress();
			if (isTalent) {
				if (talentAdapter != null) {
					talentAdapter.updateItem(result);
					talentAdapter.notifyDataSetChanged();
				}
			} else {
				if (guessAdapter != null) {
					guessAdapter.updateItem(result);
					guessAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	final void showLoadError(int requestId, String errorInfo) {
		if (requestId == pendingRequestId) {
			pendingRequestId = -1;
			dismissProgress();
			Toast.makeText(this, errorInfo, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The footer starts out GONE and is made visible on the first call. Loading shows the spinner
	 * and the waiting text; otherwise the spinner hides and the change-page prompt is shown.
	 */
	private void setFooterLoading(boolean isLoading) {
		if (footView != null) {
			footView.setVisibility(View.VISIBLE);
			listView.setFooterDividersEnabled(true);
            if (isLoading) {
            	footProgress.setVisibility(View.VISIBLE);
            	footText.setText(getString(R.string.waiting_prompt));
            	Logger.e("mFootView---->", footView.toString());
			}
            else {
            	footProgress.setVisibility(View.GONE);
            	footText.setText(getString(R.string.change_another_page));
			}
		}
	}
	

	@Override
	public void onSkinChanged(int skinId) {
		super.onSkinChanged(skinId);
		footText.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));
		footView.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.fresh_back));
		listView.setBackgroundColor(SkinManager.getSkinColor(this, R.color.bg));
		if (isTalent) {
			// Only the adapter for the current mode is created; the other stays null.
			talentAdapter.notifyDataSetChanged();
		}else {
			guessAdapter.notifyDataSetChanged();
		}
		listView.setDivider(SkinManager.getSkinDrawable(this, R.drawable.list_divider));
		listView.setSelector(SkinManager.getSkinDrawable(this, R.drawable.list_selector));
		emptyViews.refreshTheme();
	}

	final void loadNext() {
		if (isTalent) {
			if (talentRequestId <= 0) {
				showProgress(getString(R.string.waiting_prompt));
				setFooterLoading(true);
				if (talentRequestId <= 0) {
					// Talent requests pass 30 times the page: the first call sends 30, the next
					// 60, then 90.
					talentRequestId = BlogApi.getInstance().queryById(talentPage*30);
					talentPage++;
				}
			}
		}
		else {
			if (guessRequestId <= 0) {
				showProgress(getString(R.string.waiting_prompt));
				setFooterLoading(true);
				if (guessRequestId <= 0) {
					// Guess requests pass the page number itself, with 0 as the second argument.
					guessRequestId = BlogApi.getInstance().queryByIdPair(guessPage, 0);
					guessPage++;
				}	
			}
		}
	}

	@Override
	public void onRectChanged(int width, int height, int oldWidth,
			int oldHeight) {
		// Each gallery child is sized to the new width minus 40 dip, converted to pixels for this
		// screen.
		int newWidth = width - DensityUtils.dipToPx(this, 40.0F);
		for (int i = 0; i < headGallery.getChildCount(); i++) {
			View view = headGallery.getChildAt(i);
			if (view != null) {
				view.setLayoutParams(new Gallery.LayoutParams(newWidth, Gallery.LayoutParams.WRAP_CONTENT));
			}
		}
	}

	@Override
	public void scrollToTop() {
		// The refresh is posted to the handler instead of running here, so it runs on a later pass
		// of the main thread's message loop.
		handler.sendEmptyMessage(refreshMessage);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		disableTitle(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_list);
		listView = (ListView) findViewById(R.id.selectpersontimeline);
		emptyLayout = (LinearLayout) findViewById(R.id.suggest_empty);
		emptyViews = new MyEmptyViews(this);
		listView.setDivider(SkinManager.getSkinDrawable(this, R.drawable.list_divider));
		listView.setSelector(SkinManager.getSkinDrawable(this, R.drawable.list_selector));
		listView.setBackgroundColor(SkinManager.getSkinColor(this, R.color.bg));

		headGallery = (MyGallery) LayoutInflater.from(this).inflate(R.layout.head_grid, null);
		headGallery.setBackgroundDrawable(CommonUtils.getDrawableById(this, R.drawable.head_gallery_back));
		headGallery.setVisibility(View.GONE);
		// The gallery is kept hidden, with a 1 by 1 list layout size.
		headGallery.setLayoutParams(new AbsListView.LayoutParams(1, 1));
		listView.setHeaderDividersEnabled(false);
		headGallery.setListener(this);

		footView = LayoutInflater.from(this).inflate(R.layout.foot_loading,
				null);
		footView.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.fresh_back));
		footView.setVisibility(View.GONE);
		listView.addFooterView(footView);
		footProgress = (ProgressBar) footView.findViewById(R.id.foot_progress);
		footText = (TextView) footView.findViewById(R.id.foot_text);
		// This fixed text is replaced by setFooterLoading the first time a page loads.
		footText.setText("换下一页");
		footText.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));
		Intent intent = getIntent();
		// When the extra is missing, as with a plain newIntent, the screen falls back to talent
		// mode.
		isTalent = intent.getBooleanExtra("talent", true);
		Logger.e("isTalent--->", String.valueOf(isTalent));
		if (isTalent) {
			setTitle(R.string.talent_suggest);
			talentAdapter = new SuggestUserAdapter(this, this);
			listView.setAdapter(talentAdapter);
		} else {
			setTitle(R.string.guess_like);
			guessAdapter = new UserListAdapter(this, this);
			
			listView.setAdapter(guessAdapter);
		}
		updateTitleBar();
		listView.setOnItemClickListener(itemClickListener);
		BlogApi.getInstance().addListener(dataListener);
		// Without autorefresh, onCreate sends no page request.
		if (intent.getBooleanExtra("autorefresh", false))
			loadNext();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false suppresses the options menu, so it appears only when the activity is not
		// hosted inside a parent activity.
		return getParent() == null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BlogApi.getInstance().removeListener(dataListener);
	}
}
