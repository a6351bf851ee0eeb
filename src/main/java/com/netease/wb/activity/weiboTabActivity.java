/*
 * Runs the main tab screen: it builds five tabs (home, micro-life, compose, messages, own
 * profile), each with a content intent, and routes incoming intent actions to a tab or a messages
 * sub-tab. onCreate registers BlogApi message listeners and a heartbeat listener and schedules
 * one-shot delayed tasks. setupSizeMode and scheduleStartupCheck add two more listeners, and
 * onDestroy removes all of these. The javadoc'd request ids tie a sent request to the listener
 * that handles its reply. Skin changes repaint each tab indicator with the new skin's drawables.
 */
package com.netease.wb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.comment.ActivityItem;
import com.netease.comment.User;
import com.netease.config.app.HeartBeatManager;
import com.netease.heartbeat.HeartBeatListener;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.app.WbApp;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.image.DensityUtils;
import com.netease.wb.image.ImageManager;
import com.netease.wb.provider.MessageProvider;
import com.netease.wb.service.WeiboNotifier;
import com.netease.wb.skin.SkinChangeListener;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.BadgeView;
import com.netease.wb.widget.DialogHelper;
import com.netease.wb.widget.MyTabHost;
import com.netease.wb.widget.MyTabWidget;

/**
 * The TAB_ tags name the tabs and are also intent actions handled in onNewIntent.
 */
public class weiboTabActivity extends MyTabActivity implements SkinChangeListener {
	/**
	 * Opens the messages tab on its at-me sub-tab.
	 */
	public static final String ACTION_ATME = "atme";
	/**
	 * Tab tags. onSkinChanged compares tags by reference, so tabs must be added with these exact
	 * constants.
	 */
	public static final String TAB_PUBLIC = "public";
	public static final String TAB_MYHOME = "myhome";
	public static final String TAB_RETWEET = "retweet";
	public static final String TAB_SENDBLOG = "sendblog";
	public static final String TAB_MESSAGE = "message";
	public static final String TAB_MYINFO = "myinfo";
	public static final String TAB_MORE = "more";
	public static final String TAB_MICROLIFE = "microlife";

	public static final String ACTION_COMMENT = "comment";
	public static final String ACTION_REPLYAT = "replyat";
	public static final String ACTION_SEND_BLOG = "send_blog";

	/**
	 * The column and follow-retweet actions switch to the micro-life tab; the hide action only
	 * hides its badge.
	 */
	public static final String ACTION_MICROLIFE_COLUMN = "microlife_column";
	public static final String ACTION_MICROLIFE_FOLLOW_RETWEET = "microlife_follow_retweet";
	public static final String ACTION_MICROLIFE_HIDE = "microlife_hide";

	private MyTabWidget tabWidget;
	private MyTabHost tabHost;
	private float lastTouchY;
	int mode;
	int state;
	int index;
	/**
	 * Badges on the home and micro-life icons. They are created in addMyHomeTab and
	 * addMicroLifeTab, so they exist only after onCreate has built the tabs.
	 */
	BadgeView myHomeBadge;
	BadgeView microLifeBadge;

	int lastCount;

	/**
	 * Id of PendingRefreshTask's unread check; TabRefreshListener answers only this reply.
	 */
	short unreadRequestId;

	/**
	 * Counts messages waiting to be sent and posts a notification only when at least one exists. A
	 * null cursor counts as zero, and the cursor is closed right after it is counted.
	 */
	public static void refreshUnreadCount(Context context) {
		int count = 0;
		Cursor c = MessageProvider.queryWaitForSend(context);
		if (c != null) {
			count = c.getCount();
			c.close();
		}
		if (count > 0) {
			WeiboNotifier.getInstance(context).notifyWaitForSend(count);
		}
	}

	/**
	 * Replaces the stored activities: old rows are cleared first, then each item is inserted and
	 * its picture URL is passed to ImageManager. A null array throws after the clear; an empty one
	 * just clears.
	 */
	void storeItems(final ActivityItem[] items) {
		MessageProvider.clearActivities(this);
		for (int i = 0; i < items.length; i++) {
			ActivityItem item = items[i];
			MessageProvider.insertActivity(this, item.beginTime, item.endTime, item.pictureW, item.pictureH, item.pictureUrl);
			ImageManager.getInstance(this).fetchMap(null, item.pictureUrl, 0, 0, null, false, false);
		}
	}

	/**
	 * Value returned by the screen-size call in setupSizeMode.
	 */
	short sizeMode;

	/**
	 * Registers statusListener before the call, so it is in place when the reply arrives. Example:
	 * a 1280x720 landscape screen is swapped and sent as "720", "1280".
	 */
	final void setupSizeMode() {
		BlogApi.getInstance().addListener(statusListener);
		int screenWidth = CommonUtils.getScreenWidth(this);
		int screenHeight = CommonUtils.getScreenHeight(this);
		// the smaller dimension is always sent first
		if (screenWidth > screenHeight) {
			int tmpInt = screenWidth;
			screenWidth = screenHeight;
			screenHeight = tmpInt;
		}
		sizeMode = BlogApi.getInstance().queryFansByTwoNames(String.valueOf(screenWidth), String.valueOf(screenHeight));
	}

	private final String logTag = "weiboTabActivity";
	/**
	 * Handler bound to the creating thread. postDelayedRefresh must use this same handler so
	 * removeCallbacks can cancel an earlier post.
	 */
	private Handler handler = new Handler();

	/**
	 * A single shared task instance, because removeCallbacks matches the runnable by identity.
	 */
	private Runnable pendingRefreshRunnable = new PendingRefreshTask(this);

	/**
	 * Debounces refreshes. Each call drops any pending run and restarts the 2000 ms wait, so a
	 * burst of calls gives one run 2 s after the last call.
	 */
	final void postDelayedRefresh() {
		handler.removeCallbacks(pendingRefreshRunnable);
		handler.postDelayed(pendingRefreshRunnable, 2000);
	}

	/**
	 * Five minutes: 1000 ms * 60 * 5 = 300000 ms.
	 */
	long refreshIntervalMs = 1000 * 60 * 5;
	/**
	 * Set true in onDestroy and reset to false in onResume.
	 */
	boolean destroyed = false;

	/**
	 * The four indicator builders inflate the same layout and differ only in the background
	 * selector (default, center, left, right). onSkinChanged must give each tab the same selector.
	 */
	private LinearLayout createDefaultIndicator() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// tabWidget is passed as the parent with attachToRoot false, so the layout gets matching
		// layout params without being added; the tab host adds it.
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.tab_indicator, tabWidget, false);
		layout.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.tab_widget_selector));
		return layout;
	}

	private LinearLayout createCenterIndicator() {
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.tab_indicator, tabWidget, false);
		layout.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.tab_widget_selector_center));
		return layout;
	}

	private LinearLayout createLeftIndicator() {
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.tab_indicator, tabWidget, false);
		layout.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.tab_widget_selector_left));
		return layout;
	}

	private LinearLayout createRightIndicator() {
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.tab_indicator, tabWidget, false);
		layout.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.tab_widget_selector_right));
		return layout;
	}

	/**
	 * Home tab, with a badge anchored to its icon at position 2 and a 10 dp margin converted to
	 * pixels for the current density.
	 */
	private void addMyHomeTab() {
		Intent intent = TimeLineActivity.createHomeIntent(this);
		LinearLayout layout = createDefaultIndicator();
		ImageView iconImgView = (ImageView) layout.findViewById(R.id.icon);
		iconImgView.setImageDrawable(SkinManager.getSkinDrawable(this, R.drawable.tab_my_selector));
		myHomeBadge = new BadgeView(this, iconImgView);
		myHomeBadge.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.tab_new));
		myHomeBadge.setPosition(2);
		myHomeBadge.setMargin(DensityUtils.dipToPx(this, 10.0F));

		tabHost.addTab(tabHost.newTabSpec(TAB_MYHOME).setContentView(layout).setContentIntent(intent));
	}

	/**
	 * Compose tab. Its indicator also gets a click listener that starts SendBlogActivity as a new
	 * activity on each tap.
	 */
	private void addSendBlogTab() {
		Intent intent = SendBlogActivity.createIntent(this);
		LinearLayout layout = createCenterIndicator();
		ImageView iconImgView = (ImageView) layout.findViewById(R.id.icon);
		iconImgView.setImageDrawable(SkinManager.getSkinDrawable(this, R.drawable.tab_write));
		tabHost.addTab(tabHost.newTabSpec(TAB_SENDBLOG).setContentView(layout).setContentIntent(intent));
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(SendBlogActivity.createIntent(weiboTabActivity.this));
			}
		});
	}

	/**
	 * Same badge setup as the home tab. ACTION_MICROLIFE_HIDE hides this badge.
	 */
	private void addMicroLifeTab() {
		Intent intent = MicroLifeActivity.createIntent(this);
		LinearLayout layout = createLeftIndicator();
		ImageView iconImgView = (ImageView) layout.findViewById(R.id.icon);
		iconImgView.setImageDrawable(SkinManager.getSkinDrawable(this, R.drawable.tab_microlife_selector));
		microLifeBadge = new BadgeView(this, iconImgView);
		microLifeBadge.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.tab_new));
		microLifeBadge.setPosition(2);
		microLifeBadge.setMargin(DensityUtils.dipToPx(this, 10.0F));

		tabHost.addTab(tabHost.newTabSpec(TAB_MICROLIFE).setContentView(layout).setContentIntent(intent));
	}

	private void addMessageTab() {
		Intent intent = MessageMgrActivity.createIntent(this);
		LinearLayout layout = createRightIndicator();
		ImageView iconImgView = (ImageView) layout.findViewById(R.id.icon);
		iconImgView.setImageDrawable(SkinManager.getSkinDrawable(this, R.drawable.tab_message_selector));
		tabHost.addTab(tabHost.newTabSpec(TAB_MESSAGE).setContentView(layout).setContentIntent(intent));
	}

	/**
	 * Requires BlogApi to have a current user, whose name, id and screen name are passed to the
	 * profile activity.
	 */
	private void addMyInfoTab() {
		User user = BlogApi.getInstance().currentUser();
		Intent intent = UserInfoActivity.createIntent(this, user.name, user.id, user.screenName);
		LinearLayout layout = createDefaultIndicator();
		ImageView iconImgView = (ImageView) layout.findViewById(R.id.icon);
		iconImgView.setImageDrawable(SkinManager.getSkinDrawable(this, R.drawable.tab_info_selector));
		tabHost.addTab(tabHost.newTabSpec(TAB_MYINFO).setContentView(layout).setContentIntent(intent));
	}

	/**
	 * Id of the version check StartupCheckTask sends; exitListener answers only this reply.
	 */
	short startupCheckId;

	/**
	 * Skipped on three distribution channels. Elsewhere exitListener is registered before
	 * StartupCheckTask runs 3 s later, so it is ready for the check's reply.
	 */
	private void scheduleStartupCheck() {
		if (!WbApp.isWowChannel() && !WbApp.isZhihuiyunChannel() && !WbApp.isSamsungChannel()) {
			BlogApi.getInstance().addListener(exitListener);
			Handler handler = new Handler();
			handler.postDelayed(new StartupCheckTask(this), 3000);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate for it to take effect.
		setTheme(R.style.theme_WeiboTabTheme);
		super.onCreate(savedInstanceState);
		scheduleStartupCheck();
		ActivityStackManager.getInstance().pushActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().setBackgroundDrawableResource(R.drawable.tran);
		tabHost = getTabHost();
		tabWidget = getTabWidget();
		tabWidget.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.tab_bg));
		tabHost.setOnTabChangeListener(new TabSelectListener(this));
		tabHost.setOnTabChangeCallback(new TabChangeListener(this));
		// Tabs are added in bar order: home, micro-life, compose, messages, profile. onSkinChanged
		// walks them by index in that order.
		addMyHomeTab();
		addMicroLifeTab();
		addSendBlogTab();
		addMessageTab();
		addMyInfoTab();

		if (!WbApp.getInstance().isPushServiceStarted()) {
			WbApp.getInstance().startPushService();
		}

		// Every listener registered here is removed again in onDestroy.
		HeartBeatManager.getInstance().addListenerWithInterval(heartbeatTask, 1000);
		BlogApi.getInstance().addListener(messageListener);
		BlogApi.getInstance().addListener(refreshListener);
		BlogApi.getInstance().addListener(syncListener);
		// One-shot tasks, each on a new Handler for this thread, run 5 s, 8 s and 20 s after
		// creation.
		new Handler().postDelayed(new DirectoryCheckTask(this), 5000);

		new Handler().postDelayed(new PrivacyShareTask(this), 20000);

		// The unsent-message count is checked synchronously during creation.
		refreshUnreadCount(this);
		new Handler().postDelayed(new LatestInfoTask(this), 8000);
	}

	/**
	 * Field initializers run when the activity is constructed, so these listeners exist before
	 * onCreate and setupSizeMode register them.
	 */
	private MessageDispatcher refreshListener = new TabRefreshListener(this);

	private HeartBeatListener heartbeatTask = new HeartbeatListener(this);

	private MessageDispatcher statusListener = new StatusListener(this);

	private MessageDispatcher syncListener = new SyncListener(this);

	private MessageDispatcher messageListener = new MessageListener(this);

	@Override
	protected void onDestroy() {
		// Unregisters everything added in onCreate, setupSizeMode and scheduleStartupCheck,
		// including the heartbeat listener.
		destroyed = true;
		ActivityStackManager.getInstance().removeActivity(this);
		HeartBeatManager.getInstance().removeListener(heartbeatTask);
		BlogApi.getInstance().removeListener(exitListener);
		BlogApi.getInstance().removeListener(messageListener);
		BlogApi.getInstance().removeListener(refreshListener);
		BlogApi.getInstance().removeListener(syncListener);
		BlogApi.getInstance().removeListener(statusListener);
		super.onDestroy();
	}

	@Override
	public void finishFromChild(Activity child) {
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				finish();
			}
		});
	}

	MessageDispatcher exitListener = new ExitListener(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		// Back shows an exit confirmation instead of closing. ExitConfirmListener handles the
		// confirm button, cancel only dismisses, and returning true consumes the key.
		if (e.getKeyCode() == KeyEvent.KEYCODE_BACK && e.getAction() == KeyEvent.ACTION_DOWN) {
			DialogHelper.createAlertDialog(this).setMessage(getString(R.string.confirm_exit)).setPositiveButton(R.string.sure, new ExitConfirmListener(this)).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
			return true;
		}
		return super.onKeyDown(keyCode, e);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent e) {
		// Also consumes Back's key-up, so super.onKeyUp never sees it; every other key passes
		// through.
		return e.getKeyCode() != KeyEvent.KEYCODE_BACK || e.getAction() != KeyEvent.ACTION_UP ? super.onKeyUp(keyCode, e) : true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String action = intent.getAction();
		if (action == null) {
			return;
		}

		if (action.equals(TAB_MYHOME)) {
			tabHost.setCurrentTabByTag(TAB_MYHOME);
			boolean refresh = intent.getBooleanExtra("refresh", true);
			boolean hideBadgeOnly = intent.getBooleanExtra("hidebadgeonly", false);
			// The badge is hidden before the flags are checked. The timeline then scrolls to top
			// only when "hidebadgeonly" is false and "refresh" is true, which is its default.
			myHomeBadge.hide();
			if (hideBadgeOnly) {
				return;
			}
			if (!refresh) {
				return;
			}
			// The timeline is found by tab tag; if it is missing or of another type, nothing
			// scrolls.
			Activity activity = ActivityStackManager.getInstance().findActivityByTag(TAB_MYHOME);
			if (activity != null && (activity instanceof TimeLineActivity)) {
				((TimeLineActivity) activity).scrollToTop();
			}
		} else if (action.equals(TAB_MESSAGE) || action.equals(ACTION_ATME) || action.equals(ACTION_COMMENT) || action.equals(ACTION_REPLYAT)) {
			// All message-related actions open the messages tab. The sub-tab is then chosen:
			// message, commenttome, atme_commend, or atme for ACTION_ATME.
			tabHost.setCurrentTabByTag(TAB_MESSAGE);
			Activity activity = ActivityStackManager.getInstance().findActivityByTag(TAB_MESSAGE);
			if (activity != null && activity instanceof MessageMgrActivity) {
				if (action.equals(TAB_MESSAGE)) {
					((MessageMgrActivity) activity).selectTab("message");
				} else if (action.equals(ACTION_COMMENT)) {
					((MessageMgrActivity) activity).selectTab("commenttome");
				} else if (action.equals(ACTION_REPLYAT)) {
					((MessageMgrActivity) activity).selectTab("atme_commend");
				} else {
					((MessageMgrActivity) activity).selectTab("atme");
				}
			}
		} else if (action.equals(ACTION_MICROLIFE_HIDE)) {
			microLifeBadge.hide();
		} else if (action.equals(ACTION_MICROLIFE_COLUMN)) {
			tabHost.setCurrentTabByTag(TAB_MICROLIFE);
		} else if (action.equals(ACTION_MICROLIFE_FOLLOW_RETWEET)) {
			tabHost.setCurrentTabByTag(TAB_MICROLIFE);
		} else if (action.equals(TAB_MICROLIFE)) {
			tabHost.setCurrentTabByTag(TAB_MICROLIFE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Marks the app as in the background for ActivityStackManager; onResume clears the mark
		// and resets destroyed.
		ActivityStackManager.getInstance().setInBackground();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityStackManager.getInstance().clearInBackground();
		destroyed = false;
	}

	@Override
	public void onSkinChanged(int skinId) {
		// Walks the tabs by index and matches each tag to repaint its background and icon for
		// skinId. The drawables mirror those in the add*Tab methods, so a change to one must also
		// be made in the other.
		int count = tabWidget.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = tabWidget.getChildAt(i);
			ImageView imgView = (ImageView) child.findViewById(R.id.icon);
			String tag = tabHost.getTagAt(i);
			// This reference comparison works only because the tags are the same constant objects
			// that were passed to newTabSpec.
			if (tag == TAB_SENDBLOG) {
				child.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.tab_widget_selector_center, skinId));
				imgView.setImageDrawable(SkinManager.getSkinDrawable(this, R.drawable.tab_write, skinId));
			} else if (tag == TAB_MYHOME) {
				child.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.tab_widget_selector, skinId));
				imgView.setImageDrawable(SkinManager.getSkinDrawable(this, R.drawable.tab_my_selector, skinId));
			} else if (tag == TAB_MICROLIFE) {
				child.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.tab_widget_selector_left, skinId));
				imgView.setImageDrawable(SkinManager.getSkinDrawable(this, R.drawable.tab_microlife_selector, skinId));
			} else if (tag == TAB_MESSAGE) {
				child.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.tab_widget_selector_right, skinId));
				imgView.setImageDrawable(SkinManager.getSkinDrawable(this, R.drawable.tab_message_selector, skinId));
			} else if (tag == TAB_MYINFO) {
				child.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.tab_widget_selector, skinId));
				imgView.setImageDrawable(SkinManager.getSkinDrawable(this, R.drawable.tab_info_selector, skinId));
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result to the current tab's activity only when it is a
		// FatherSonActivityMgr. super is not called, so results for other tab activities go
		// nowhere.
		Activity currentActivity = this.getCurrentActivity();
		if (currentActivity != null && (currentActivity instanceof FatherSonActivityMgr)) {
			((FatherSonActivityMgr) currentActivity).onActivityResult(requestCode, resultCode, data);
		}
	}
}
