/*
 * Runs the shake-to-find-people screen as a small state machine. setState moves between searching,
 * none, error and shown. It swaps the tip image and text or the result list, and it starts a paged
 * BlogApi query when searching. The MessageDispatcher is registered with BlogApi in onCreate and
 * removed in onDestroy. The WbApp shake sensor is acquired in the none and shown states and on
 * resume in those states. It is released in the error state, on pause and on a new intent. A new
 * intent carrying the shake extra starts the next search unless one is already running.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.comment.User;
import com.netease.resources.R;
import com.netease.wb.app.WbApp;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.MyImageView;

public class ShaketoFollowed extends ActivityBase implements AdapterView.OnItemClickListener {

	private LinearLayout tipLayout;
	private MyImageView tipGif;
	private TextView tipText;
	private ListView shakeList;
	TextView againButton;
	/**
	 * Last result set; stateShown builds the adapter from it, and onItemClick and updateFollow
	 * index and search it, so it must be filled before entering that state.
	 */
	User users[];
	/**
	 * Id returned by the latest queryByIdPair call made in setState.
	 */
	int requestId;
	private final String shakeExtraKey = "shake";
	private final int delayMillis = 2000;
	/**
	 * Starts at 0, which is none of the four named states, so onResume skips the sensor and
	 * onNewIntent does not treat it as searching.
	 */
	private byte state = 0;
	private final byte stateSearching = 1;
	private final byte stateNone = 2;
	private final byte stateError = 3;
	private final byte stateShown = 4;
	/**
	 * Static, so the page outlives this screen instance. Each search sends the current page and
	 * advances it, and restartShaking or the none state put it back to 1. Example: the first
	 * search asks for page 1 and leaves 2, so a second shake asks for page 2.
	 */
	static int shakePage = 1;
	Handler handler = new ShaketoHandler(this);
	private MessageDispatcher shakeListener = new ShaketoCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shake_followed);

		// 初始化
		getContentLayout().setBackgroundColor(
				SkinManager.getSkinColor(this, R.color.bg));
		initViews();
		setTitleRightVisible(false);
		setTitle(getString(R.string.shake_followed_title));

		setTitleRightVisible(false);

		// The listener must be added before setState sends the first search; onDestroy removes it
		// again.
		BlogApi.getInstance().addListener(shakeListener);
		setState(stateSearching);

		setOrientationListener(new IgnoreAutoRotateListener(this));
		BlogApi.getInstance().queryShares();
	}

	@Override
	protected void onDestroy() {
		BlogApi.getInstance().removeListener(shakeListener);
		super.onDestroy();
	}

	private void releaseShaker() {
		WbApp.getInstance().unregisterShakeSensor();
	}

	private void initViews() {
		tipLayout = (LinearLayout) findViewById(R.id.tip_layout);
		tipGif = (MyImageView) findViewById(R.id.tip_gif);
		tipText = (TextView) findViewById(R.id.tip_text);
		shakeList = (ListView) findViewById(R.id.shake_list);
		tipText.setTextSize(18);
		
		againButton = new TextView(this);
		againButton.setText(R.string.shake_again);
		againButton.setTextSize(18);
		againButton.setGravity(Gravity.CENTER);
		againButton.setPadding(0, 60, 0, 0);
		againButton.setOnClickListener(new ShaketoClickListener(this));
		applyTheme();
	}

	private void applyTheme() {
		shakeList.setSelector(SkinManager.getSkinDrawable(this, R.drawable.list_selector));
		shakeList.setDivider(SkinManager.getSkinDrawable(this, R.drawable.list_divider));
		tipText.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));
		againButton.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));
	}

	final void restartShaking()
	{
		shakePage = 1;
		setState(stateSearching);
	}
	
	final void setState(byte state) {
		// The state is stored before the switch, so onResume and onNewIntent see the new value.
		this.state = state;
		switch (state) {
		case stateSearching:
			showResults(false);
			tipGif.setImageResource(SkinManager.getSkinResourceId(this, R.drawable.shake_animation));
			tipText.setText(R.string.shake_searching);
			// The post-increment sends the current page and moves shakePage on for the next shake;
			// 4 is passed as is.
			requestId = BlogApi.getInstance().queryByIdPair(shakePage++, 4);
			break;
		case stateNone:
			// Nothing was found, so the next search starts again from page 1.
			shakePage = 1;
			showResults(false);
			tipGif.setImageResource(SkinManager.getSkinResourceId(this, R.drawable.shake_none));
			tipText.setText(R.string.shake_none);
			acquireShaker();
			break;
		case stateError:
			showResults(false);
			tipGif.setImageResource(SkinManager.getSkinResourceId(this, R.drawable.shake_error));
			tipText.setText(R.string.shake_error);
			// onResume does not reacquire the sensor in this state, so it stays off until the
			// state changes.
			releaseShaker();
			break;
		case stateShown:
			showResults(true);
			shakeList.setAdapter(new ShaketoFollowedAdapter(this, this, users));
			shakeList.setOnItemClickListener(this);
			acquireShaker();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only positions that fall inside users open a profile; any other row is ignored.
		if (position < users.length) {
			User user = users[position];
			UserInfoActivity.start(this, user.name, user.id, user.screenName);
		}
	}

	public static void launch(Context context) {
		context.startActivity(new Intent(context, ShaketoFollowed.class));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// While a search is running, new intents are dropped so repeated shakes send no extra
		// requests. Otherwise the sensor is released first, and the none or shown state acquires
		// it again.
		if (state != stateSearching) {
			releaseShaker();
			if (intent.getBooleanExtra(shakeExtraKey, false)) {
				setState(stateSearching);
			}
			super.onNewIntent(intent);
		}
	}

	@Override
	protected void onPause() {
		releaseShaker();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (state == stateShown || state == stateNone) {
			acquireShaker();
		}
		// The screen is locked to portrait on each resume.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	final void updateFollow(User user, int progressTag) {
		if (shakeList != null) {
			dismissProgress();
			// Views are found by tag equality: the follow button carries its User, and the
			// progress bar carries progressTag boxed to an Integer.
			TextView button = (TextView) shakeList.findViewWithTag(user);
			ProgressBar progress = (ProgressBar) shakeList
					.findViewWithTag(progressTag);
			if (progress != null) {
				progress.setVisibility(View.INVISIBLE);
				if (button == null) {
					// Fall back to the button next to the progress bar
					ViewParent parent = progress.getParent();
					if (parent != null && parent instanceof ViewGroup) {
						button = (TextView) ((ViewGroup) parent)
								.findViewById(R.id.item_button);
						user = (User) button.getTag();
					}
				}
			}
			// Only the first entry in users equal to the given user takes the new following and
			// blocking flags and restyles the button.
			if (button != null && user != null) {
				button.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_add_text));
				for (int i = 0; i < users.length; i++) {
					User find = users[i];
					if (user.equals(find)) {
						find.following = user.following;
						find.blocking = user.blocking;
						// The gray cancel button appears only for a followed, unblocked user; a
						// blocked user always gets the green add button.
						if (!find.blocking && find.following) {
							button.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.button_gray_selector));
							button.setText(R.string.cancel_follow);
						} else {
							button.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.button_green_selector));
							button.setText(R.string.add_follow);
						}
						break;
					}
				}
			}
		}
	}

	private void showResults(boolean shouldShowList) {
		if (shouldShowList) {
			shakeList.setVisibility(View.VISIBLE);
			tipLayout.setVisibility(View.GONE);
			tipGif.clearImage();
		} else {
			shakeList.setVisibility(View.GONE);
			tipLayout.setVisibility(View.VISIBLE);
		}
	}

	final void showToast(String string) {
		Toast.makeText(ShaketoFollowed.this, string,
				Toast.LENGTH_LONG).show();
	}

	private void acquireShaker() {
		WbApp.getInstance().registerShakeSensor();
	}

	@Override
	public void onSkinChanged(int skinId) {
		super.onSkinChanged(skinId);
		// The rows are redrawn so they pick up the new skin; getAdapter is null until a result has
		// been shown.
		BaseAdapter adapter = (BaseAdapter) shakeList.getAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		applyTheme();
	}
}
