package com.netease.wb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.netease.comment.UserBrief;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;

/**
 * Picks one of the user's followers as the receiver of a private message and returns the name as
 * "user_name". The list can be searched by name, initials or pinyin.
 */
public class FollowersNameSelectActivity extends ActivityBase implements AdapterView.OnItemClickListener,
		FollowersSearchCallback {

	private static final String EXTRA_USER_NAME = "user_name";
	private static final String EXTRA_USER_ID = "user_id";
	private static final String EXTRA_USER_SCREEN_NAME = "user_screen_name";
	private static final String EXTRA_TITLE = "title";
	private static final int PAGE_SIZE = 200;

	/**
	 * -1 means no follower request is in flight.
	 */
	int requestId = -1;
	/**
	 * 2 turns the adapter's filtering off.
	 */
	int selectMode;
	EditText searchInput;
	View searchBar;
	View emptyView;
	ListView followersListView;
	FollowersSearchAdapter searchAdapter;
	FollowersSearchCallback searchCallback = this;
	private View clearButton;
	private String userId;
	private String screenName;
	private MessageDispatcher requestListener = new FollowersRequestCallback(this);

	public static void startForResult(Activity activity, String name, String id, String screenName,
			String title, int requestCode) {
		Intent intent = new Intent(activity, FollowersNameSelectActivity.class);
		intent.putExtra(EXTRA_USER_NAME, name);
		intent.putExtra(EXTRA_USER_ID, id);
		intent.putExtra(EXTRA_USER_SCREEN_NAME, screenName);
		intent.putExtra(EXTRA_TITLE, title);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void start(Activity activity, String name, String id, String screenName,
			String title, int requestCode) {
		startForResult(activity, name, id, screenName, title, requestCode);
	}

	/**
	 * Asks for the followers whose names match the search text (all of them for an empty text).
	 */
	final void onLoadFollows(boolean loadMore) {
		String key = searchInput.getText().toString();
		setTitleProgressVisible(true);
		requestId = BlogApi.getInstance().queryByTwoNamesTwoIdsAndField(userId, screenName,
				loadMore ? searchAdapter.getCount() : 0, PAGE_SIZE, CommonUtils.isEmpty(key) ? null : key);
	}

	final void processLoadError(String message) {
		finishLoading();
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The answer replaces the list, then the current search text is applied again.
	 */
	final void processLoadFinished(UserBrief[] users) {
		searchAdapter.clear();
		searchAdapter.setUsers(users);
		searchAdapter.filter(searchInput.getText().toString());
		emptyView.setVisibility(searchAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	final void finishLoading() {
		setTitleProgressVisible(false);
	}

	/**
	 * An open search bar is closed first; otherwise the screen is left without a result.
	 */
	final void goBack() {
		if (searchBar.getVisibility() == View.VISIBLE) {
			searchBar.setVisibility(View.GONE);
			searchInput.setText("");
		} else {
			finish();
		}
	}

	public void onSearchStart() {
		clearButton.setVisibility(View.VISIBLE);
	}

	public void onSearchEnd() {
		clearButton.setVisibility(View.GONE);
	}

	public void onSearchClear() {
		searchInput.setText("");
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		UserBrief user = searchAdapter.getEntry(position);
		if (user != null) {
			Intent data = new Intent();
			data.putExtra(EXTRA_USER_NAME, user.name);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.followers_select);
		Intent intent = getIntent();
		userId = intent.getStringExtra(EXTRA_USER_ID);
		screenName = intent.getStringExtra(EXTRA_USER_SCREEN_NAME);
		setTitle(intent.getStringExtra(EXTRA_TITLE));
		setTitleLeft(0, getString(R.string.back_button), new FollowersBackClickListener(this));
		setTitleRight(0, getString(R.string.search), new FollowersSearchShowListener(this));

		searchBar = findViewById(R.id.followers_search_bar);
		searchInput = (EditText) findViewById(R.id.followers_search_input);
		clearButton = findViewById(R.id.followers_search_clear);
		clearButton.setOnClickListener(new FollowersClearClickListener(this));
		emptyView = findViewById(R.id.followers_empty);
		followersListView = (ListView) findViewById(R.id.followers_list);
		searchAdapter = new FollowersSearchAdapter(this, this);
		followersListView.setAdapter(searchAdapter);
		followersListView.setOnItemClickListener(this);

		BlogApi.getInstance().addListener(requestListener);
		onLoadFollows(false);
		searchInput.addTextChangedListener(new FollowersSearchTextWatcher(this));
	}

	@Override
	protected void onDestroy() {
		BlogApi.getInstance().removeListener(requestListener);
		super.onDestroy();
	}
}
