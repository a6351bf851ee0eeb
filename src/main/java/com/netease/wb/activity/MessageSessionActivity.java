/*
 * Shows one direct-message conversation as a list that loads more on demand, with a compose bar,
 * an emoticon panel and a soft-keyboard toggle. launch and createIntent pass the session id, names
 * and an IME flag as extras. onCreate builds the views, adds a loading row as the list header and
 * requests the first page. Outgoing messages are prepended to the adapter, sent through BlogApi
 * and tracked in pendingMessages by request id until the resend dialog's result retries or drops
 * them. A session whose id equals a fixed constant is read-only, and its mail entries open web
 * mail through an ACTION_VIEW intent.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.comment.DirectMessage;
import com.netease.comment.User;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.image.DensityUtils;
import com.netease.wb.provider.AccountInfo;
import com.netease.wb.provider.AccountManager;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.EmotEdit;
import com.netease.wb.widget.EmoticonView;
import com.netease.wb.widget.OnEmoticonSelectedListener;
import com.netease.wb.widget.PullListView;

import java.util.Iterator;
import java.util.LinkedList;

public class MessageSessionActivity extends ActivityBase implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Session id that marks the read-only system conversation; refreshSessionMode compares
	 * sessionId against it.
	 */
	private static final String SELF_SESSION_ID = "-2540174861860237647";
	
	/**
	 * Page length for each load request; a reply shorter than this ends paging (see
	 * onMessagesLoaded).
	 */
	public static int PAGE_SIZE = 20;
	public static String MY_MESSAGE_TYPE = "my_message";
	public static String SESSION_MESSAGE_TYPE = "session_message";
	PullListView listView;
	EmotEdit messageEdit;
	private TextView emoticonButton;
	private TextView sendButton;
	private EmoticonView emoticonView;
	private View footerView;
	private ProgressBar footerProgress;
	private TextView footerText;
	private LinearLayout bottomBar;
	/**
	 * Adapter index, with header rows already subtracted, chosen in onCreateContextMenu and read
	 * by onContextItemSelected.
	 */
	int selectedPosition;
	MessageAdapter adapter;
	private boolean loading;
	private String sessionId;
	String name;
	private String screenName;

	private InputMethodManager inputMethodManager;
	private int orientation;
	private DisplayMetrics displayMetrics;

	private User sessionUser;

	private int deleteTransactionId;
	/**
	 * Id of the delete request in flight; resetDeleteState sets it to -1 once the request ends.
	 */
	int deleteRequestId;
	int loadRequestId;
	GestureDetector gestureDetector;
	boolean isSystemSession;
	/**
	 * Context-menu item ids; MENU_CANCEL has no case in onContextItemSelected, so choosing it just
	 * closes the menu.
	 */
	private final int MENU_DELETE = 100;
	private final int MENU_USER_INFO = 101;
	private final int MENU_CANCEL = 102;
	private final int MENU_SEE_MAIL = 103;
	/**
	 * Same value as MENU_SEE_MAIL, so the MENU_SEE_MAIL check in onActivityResult also matches
	 * results of the resend dialog started by showSendFail.
	 */
	private final int MENU_SEE_MAIL_ALT = 103;
	boolean noMoreMessages = false;
	boolean showIme = false;

	/**
	 * Outgoing messages waiting for a send result, matched to replies and to the resend dialog by
	 * MessageItem.requestId.
	 */
	LinkedList pendingMessages = new LinkedList();

	private boolean finished = false;
	private GestureDetector.OnGestureListener gestureListener = new MessageSessionGestureListener(this);
	private OnEmoticonSelectedListener emoticonListener = new MessageSessionInputListener(this);
	private MessageDispatcher messageListener = new MessageSessionCallback(this);
	private AbsListView.OnScrollListener scrollListener = new MessageSessionScrollListener(this);
	/**
	 * What scrollToTop posts to handler; it shares the value 101 with MENU_USER_INFO, but one is a
	 * handler message code and the other a menu id, so they never meet.
	 */
	private final int loadMoreCode = 101;
	private Handler handler = new MessageSessionHandler(this);

	/**
	 * Starts the conversation screen. An empty id, name or screen name is left out, so
	 * getStringExtra in onCreate yields null for it, while showIme is always set.
	 */
	public static void launch(Context context, String id, String name,
			String screenName, boolean showIme) {
		Intent intent = new Intent(context, MessageSessionActivity.class);
		if (!CommonUtils.isEmpty(id)) {
			intent.putExtra("id", id);
		}
		if (!CommonUtils.isEmpty(name)) {
			intent.putExtra("name", name);
		}
		if (!CommonUtils.isEmpty(screenName)) {
			intent.putExtra("screenname", screenName);
		}
		intent.putExtra("showIme", showIme);
		context.startActivity(intent);
	}

	/**
	 * Sends or resends a message: drops any queued entry with the same request id so a retry isn't
	 * tracked twice, stores the fresh id, clears the failed mark and appends the item at the tail.
	 */
	void queueMessage(MessageItem item) {
		if (!pendingMessages.isEmpty()) {
			for (Iterator iterator = pendingMessages.iterator(); iterator
					.hasNext();) {
				MessageItem queued = (MessageItem) iterator.next();
				if (queued.requestId == item.requestId) {
					iterator.remove();
				}
			}
		}

		// The new request id replaces the old one, so later results and dialogs match only this
		// send.
		item.requestId = BlogApi.getInstance().updateByTwoNames(name,
				item.message.text);

		item.failed = false;
		adapter.notifyDataSetChanged();
		pendingMessages.add(item);
	}

	/**
	 * Applies a page of results. A reply of null or fewer than PAGE_SIZE items, e.g. 12 of 20,
	 * sets noMoreMessages, which hides the footer and makes footer taps do nothing.
	 */
	void onMessagesLoaded(DirectMessage[] result, boolean loadMore) {
		noMoreMessages = false;
		if (result == null || result.length < PAGE_SIZE) {
			noMoreMessages = true;
		}

		// A first or refresh load replaces the list; a load-more appends to what is shown.
		if (!loadMore) {
			adapter.clear();
		}

		if (result != null) {
			MessageItem[] items = new MessageItem[result.length];
			for (int i = 0; i < result.length; i++) {
				items[i] = new MessageItem(this);
				items[i].message = result[i];
				// Loaded messages carry request id 0 because they were not sent from this screen.
				items[i].requestId = 0;
			}
			adapter.appendAll(items);
		}

		// Ending the load here is what lets loadMessages start another one.
		dismissProgress();
		updateFooter(false);
		loading = false;

		if (loadMore) {
			listView.moveHeaderBy(0);
		}
	}

	/**
	 * Puts the same extras as launch but returns the intent for the caller to start.
	 */
	public static Intent createIntent(Context context, String id, String name,
			String screenName, boolean showIme) {
		Intent intent = new Intent(context, MessageSessionActivity.class);
		if (!CommonUtils.isEmpty(id)) {
			intent.putExtra("id", id);
		}
		if (!CommonUtils.isEmpty(name)) {
			intent.putExtra("name", name);
		}
		if (!CommonUtils.isEmpty(screenName)) {
			intent.putExtra("screenname", screenName);
		}
		intent.putExtra("showIme", showIme);
		return intent;
	}

	private static final String LOGIN_URL_163 = "https://reg.mailportal.example/logins.jsp?type=1&product=mail163&url=http%3A%2F%2Fentry.mail-a.example%2Fcoremail%2Ffcg%2Fmaildoor2%3Flightweight%3D1%26verifycookie%3D1%26language%3D-1%26style%3D11%26destip%3D192.168.193.88%26df%3Dsmart_android_weibo";

	private static final String LOGIN_URL_126 = "https://reg.mailportal.example/logins.jsp?type=1&product=mail126&url=http://entry.mail-b.example/cgi/maildoor?lightweight%3D1%26verifycookie%3D1%26style%3D11%26destip%3D192.168.202.88%26df%3Dsmart_android_weibo";

	private static final String LOGIN_URL_YEAH = "https://reg.mailportal.example/login.jsp?type=1&product=mailyeah&url=http://entry.mail-c.example/cgi/maildoor?lightweight%3D1%26verifycookie%3D1%26style%3D11%26destip%3D172.16.85.55%26df%3Dsmart_android_weibo";

	private static final String LOGIN_URL_VIP163 = "https://reg.mailportal.example/logins.jsp?type=1&product=mailvip&url2=http%3A%2F%2Fsmart.vip-a.example%2Findex.htm"
			+ "&url=http%3A%2F%2Fentry.vip-a.example%2Fcgi%2Fmaildoor%3Flightweight%3D1%26verifycookie%3D1%26language%3D0%26style%3D11%26destip%3D192.168.8.110%26df%3Dsmart_android_weibo";

	private static final String LOGIN_URL_VIP126 = "https://reg.mailportal.example/logins.jsp?type=1&product=mailvip&url2=http%3A%2F%2Fsmart.vip-b.example%2Findex.htm"
			+ "&url=http%3A%2F%2Fentry.vip-b.example%2Fentry%2Fdoor%3Flightweight%3D1%26verifycookie%3D1%26language%3D0%26style%3D11%26destip%3D10.120.102.218%26df%3Dsmart_android_weibo";

	private static final String LOGIN_URL_188 = "https://reg.mailportal.example/logins.jsp?type=1&product=mailvip&url2=http%3A%2F%2Fsmart.mail-d.example%2Findex.htm"
			+ "&url=http%3A%2F%2Fentry.mail-d.example%2Fcgi%2Fmaildoor%3Flightweight%3D1%26verifycookie%3D1%26language%3D0%26style%3D11%26destip%3D192.168.200.54%26df%3Dsmart_android_weibo";

	// Picks the web mail login entry by the account's mail domain.
	private String buildLoginUrl(String username, String password) {
		// Returns null when either credential is null.
		String url = null;
		if (username != null && password != null) {
			StringBuilder sb = new StringBuilder();
			username = username.trim().toLowerCase();
			// vip.163.com is tested before 163.com because an address ending in vip.163.com also
			// ends in 163.com and would otherwise get the plain entry; the same holds for
			// vip.126.com and 126.com. Any other domain falls back to the 163.com entry.
			if (username.endsWith("vip.163.com")) {
				sb.append(LOGIN_URL_VIP163);
			} else if (username.endsWith("163.com")) {
				sb.append(LOGIN_URL_163);
			} else if (username.endsWith("vip.126.com")) {
				sb.append(LOGIN_URL_VIP126);
			} else if (username.endsWith("126.com")) {
				sb.append(LOGIN_URL_126);
			} else if (username.endsWith("yeah.net")) {
				sb.append(LOGIN_URL_YEAH);
			} else if (username.endsWith("188.com")) {
				sb.append(LOGIN_URL_188);
			} else {
				sb.append(LOGIN_URL_163);
			}
			// The trimmed, lower-cased username is appended after the entry's query string,
			// followed by the Uri.encode'd password.
			sb.append("&username=" + username + "&password=" + Uri.encode(password));
			url = sb.toString();
		}
		return url;
	}

	/**
	 * Swaps the button between its pressed and normal skin drawable, and shows the panel at a
	 * fixed 230 dip height converted to pixels for the screen density, or hides it with GONE so it
	 * takes no space.
	 */
	void setEmoticonVisible(boolean visiable) {
		if (visiable) {
			emoticonButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.postselectemoticondown));
			if (displayMetrics == null) {
				displayMetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay()
						.getMetrics(displayMetrics);
			}
			emoticonView.setVisibility(View.VISIBLE);
			emoticonView.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, DensityUtils.dipToPx(
							this, 230.0F)));
		} else {
			emoticonButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.postselectemoticon));
			emoticonView.setVisibility(View.GONE);
		}
	}

	/**
	 * Error path of a load: shows the text as a toast, then undoes the same state that
	 * onMessagesLoaded clears, so another load can start.
	 */
	void showErrorAndReset(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		dismissProgress();
		updateFooter(false);
		loading = false;
	}

	/**
	 * Does nothing when the input method service wasn't obtained; showing the keyboard first hides
	 * the emoticon panel so the two don't stack.
	 */
	void toggleInputMethod(boolean show) {
		if (inputMethodManager != null) {
			if (show) {
				setEmoticonVisible(false);
				inputMethodManager.showSoftInput(messageEdit, 0);
			} else {
				inputMethodManager.hideSoftInputFromWindow(
						messageEdit.getWindowToken(), 0);
			}
		}
	}

	/**
	 * The footer sits in the list's header row. It shows progress while loading, an empty prompt
	 * when the adapter has no items, is hidden with its divider once noMoreMessages is set, and
	 * otherwise offers see-more. The empty check comes first, so an empty first page shows the
	 * prompt rather than hiding the row.
	 */
	final void updateFooter(boolean loading) {
		if (footerView != null) {
			footerView.setVisibility(View.VISIBLE);
			listView.setFooterDividersEnabled(true);
			if (loading) {
				footerProgress.setVisibility(View.VISIBLE);
				footerText.setText(getString(R.string.waiting_prompt));
			} else {
				footerProgress.setVisibility(View.GONE);
                if (adapter != null && adapter.getCount() == 0) {
                    footerText.setText(R.string.content_empty);
                } else if (noMoreMessages) {
                    footerView.setVisibility(View.GONE);
                    listView.setFooterDividersEnabled(false);
                } else {
                    footerText.setText(getString(R.string.see_more));
                }
			}
		}
	}

	/**
	 * Ignored while a load runs; the flag stays set until onMessagesLoaded or showErrorAndReset
	 * clears it. For load-more the id of the adapter's first item is sent as the since id; a fresh
	 * load or an empty adapter sends null.
	 */
	final void loadMessages(boolean loadMore) {
		if (!loading) {
			loading = true;
			MessageItem top = adapter.getMessageAt(0);
			String sinceId = top != null && loadMore ? top.message.id : null;

			updateFooter(true);
			loadRequestId = BlogApi.getInstance().queryByNameIdThreeFields(
					sinceId, MessageSessionActivity.PAGE_SIZE, sessionId,
					screenName, name);
		}
	}

	/**
	 * Reapplies each skinned drawable and color that onCreate set, then redraws the rows so they
	 * pick up the new skin.
	 */
	@Override
	public void onSkinChanged(int skinType) {
		super.onSkinChanged(skinType);
		bottomBar.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.message_bottom_back));
		sendButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.scale_btn_selector));
		footerView.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.fresh_back));
		listView.setSelector(SkinManager.getSkinDrawable(this, R.drawable.list_selector));
		sendButton.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));
		listView.setBackgroundColor(SkinManager.getSkinColor(this, R.color.message_back));
		footerView.setBackgroundColor(SkinManager.getSkinColor(this, R.color.message_back));
		footerText.setTextColor(SkinManager.getSkinColor(this, R.color.button_text));
		adapter.notifyDataSetChanged();
	}

	/**
	 * Called when a delete ends; -1 means no delete is outstanding.
	 */
	final void resetDeleteState() {
		dismissProgress();
		deleteRequestId = -1;
	}

	/**
	 * A system session hides the back and title-right buttons and the compose bar, leaving the
	 * conversation read-only.
	 */
	private void refreshSessionMode() {
		if (SELF_SESSION_ID.equals(sessionId)) {
			isSystemSession = true;
		} else {
			isSystemSession = false;
		}

		if (isSystemSession) {
			setBackButtonVisible(false);
			setTitleRightVisible(false);
			bottomBar.setVisibility(View.GONE);
		} else {
			setBackButtonVisible(true);
			setTitleRightVisible(true);
			bottomBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Uses the last logged-in account; for a mobile-number account, the query mail suffix from
	 * settings is appended to form the mail address before the login URL is built. Nothing happens
	 * when no account is stored.
	 */
	final void openWebMail() {
		AccountManager accountManager = AccountManager
				.getInstance(MessageSessionActivity.this);
		AccountInfo accountInfo = accountManager.findLastLoginAccount();
		if (accountInfo != null) {
			String username = accountInfo.account;
			String password = accountInfo.password;
			if (CommonUtils.isMobileNumber(username)) {
				username += SettingActivity.getQueryMail(this);
			}
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(buildLoginUrl(username, password)));
			startActivity(intent);
		}
	}

	@Override
	public void finish() {
		finished = true;
		super.finish();
	}

	/**
	 * Posts loadMoreCode to MessageSessionHandler, so the work runs later from the message queue
	 * rather than inside this call.
	 */
	@Override
	public void scrollToTop() {
		handler.sendEmptyMessage(loadMoreCode);
	}

	/**
	 * Takes the reply from SendFailDialog. Its transacId names the pending item; send true (the
	 * default) resends it through queueMessage, and false drops the matching items from
	 * pendingMessages.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == MENU_SEE_MAIL) {
			Intent intent = data;
			if (intent != null) {
				int requestId = intent.getIntExtra("transacId", 0);
				boolean send = intent.getBooleanExtra("send", true);

				for (Iterator iterator = pendingMessages.iterator(); iterator
						.hasNext();) {
					MessageItem item = (MessageItem) iterator.next();
					if (item.requestId == requestId) {
						if (send) {
							queueMessage(item);
							// queueMessage removes from and adds to pendingMessages, so the loop
							// must stop here instead of going on with this iterator.
							break;
						} else {
							iterator.remove();
						}
					}
				}
			}
		}
	}

	/** Asks whether to send the failed message again; onActivityResult takes the answer. */
	final void showSendFail(MessageItem item) {
		// The dialog gets the text to show and the request id to hand back as transacId.
		Intent intent = new Intent(this, SendFailDialog.class);
		intent.putExtra("text", item.message.text);
		intent.putExtra("transacId", item.requestId);
		startActivityForResult(intent, MENU_SEE_MAIL_ALT);
	}

	/**
	 * Sending needs non-empty text and a recipient name. Whitespace-only text is rejected with a
	 * toast, though the list still moves.
	 */
	public void onClick(View v) {
		if (v.equals(sendButton)) {
			StringBuilder sb = new StringBuilder(messageEdit.getText()
					.toString());
			if (sb.length() > 0 && !CommonUtils.isEmpty(name)) {
				MessageItem item = new MessageItem(this);
				DirectMessage msg = new DirectMessage();
				msg.sender = BlogApi.getInstance().currentUser();
				msg.text = messageEdit.getText().toString();
				msg.recipient = sessionUser;
				msg.createdTime = System.currentTimeMillis();

				// not sent yet
				msg.flags = 2;

				item.message = msg;
				// Only text with visible content is prepended to the list and queued; the edit box
				// is cleared after queuing.
				if (CommonUtils.isNotBlank(msg.text)) {
					adapter.prepend(item);

					queueMessage(item);
					messageEdit.setText("");
				} else {
					Toast.makeText(this, getString(R.string.my_msg_TIP),
							Toast.LENGTH_SHORT).show();
				}
				listView.moveHeaderBy(adapter.getCount());
				// The footer is refreshed only when idle so it doesn't replace the loading text.
				if (!loading) {
					updateFooter(false);
				}
			}

		} else if (v.equals(emoticonButton)) {
			// The emoticon button toggles between panel shown with keyboard hidden and the
			// reverse; tapping the edit box always goes back to the keyboard.
			if (emoticonView.getVisibility() == View.GONE) {
				setEmoticonVisible(true);
				toggleInputMethod(false);
			} else {
				setEmoticonVisible(false);
				toggleInputMethod(true);
			}
		} else if (v.equals(messageEdit)) {
			setEmoticonVisible(false);
			toggleInputMethod(true);
		}
	}

	/**
	 * On rotation the cached display metrics are dropped and a visible panel is laid out again at
	 * its dip height for the new screen.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation != orientation) {
			displayMetrics = null;
			if (emoticonView.getVisibility() == View.VISIBLE) {
				setEmoticonVisible(true);
			}
		}
		orientation = newConfig.orientation;
	}

	/**
	 * Acts on the row picked in onCreateContextMenu; returns true for every item, consuming the
	 * selection.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		MessageItem message = adapter.getMessageAt(selectedPosition);
		if (message != null) {
			switch (item.getItemId()) {
			case MENU_DELETE:
				if (message != null) {
					showProgress(getString(R.string.deleting));
					// Progress stays on screen until resetDeleteState dismisses it.
					deleteRequestId = BlogApi.getInstance().getByName(
							message.message.id);
				}
				break;
			case MENU_USER_INFO:
				if (message != null) {
					UserInfoActivity.start(this,
							message.message.sender.name,
							message.message.sender.id, null);
				}
				break;
			case MENU_SEE_MAIL:
				openWebMail();
				break;
			}
		}
		return true;
	}

	/**
	 * showIme defaults to true; without an intent, sessionUser stays null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_message);

		Intent intent = getIntent();
		if (intent != null) {
			sessionId = intent.getStringExtra("id");
			name = intent.getStringExtra("name");
			screenName = intent.getStringExtra("screenname");
			showIme = intent.getBooleanExtra("showIme", true);

			// The recipient set on outgoing messages is built from the extras.
			sessionUser = new User(sessionId);
			sessionUser.name = name;
			sessionUser.screenName = screenName;
		}

		if (name != null && name.length() > 0) {
			setTitle(getString(R.string.my_message, name));
		}

		bottomBar = (LinearLayout) findViewById(R.id.linearLayout1);
		bottomBar.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.message_bottom_back));
		listView = (PullListView) findViewById(R.id.lvMessage);
		listView.setBackgroundColor(SkinManager.getSkinColor(this, R.color.message_back));
		listView.setSelector(SkinManager.getSkinDrawable(this, R.drawable.list_selector));

		emoticonButton = (TextView) findViewById(R.id.BtnEmo);
		emoticonButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.postselectemoticon));
		emoticonButton.setOnClickListener(this);
		messageEdit = (EmotEdit) findViewById(R.id.editMessage);
		messageEdit
				.setBackgroundDrawable(CommonUtils.getDrawableById(this, R.drawable.scale_edit));
		sendButton = (TextView) findViewById(R.id.BtnSend);
		sendButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.scale_btn_selector));
		sendButton.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));
		sendButton.setOnClickListener(this);

		emoticonView = (EmoticonView) findViewById(R.id.emoticonView);

		footerView = LayoutInflater.from(this).inflate(R.layout.foot_loading,
				null);
		footerView.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.fresh_back));
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.foot_progress);
		footerText = (TextView) footerView.findViewById(R.id.foot_text);
		footerView.setBackgroundColor(SkinManager.getSkinColor(this, R.color.message_back));
		footerText.setTextColor(SkinManager.getSkinColor(this, R.color.button_text));

		// The loading row is added as a header before setAdapter, which ListView needs on some
		// platforms. Being a header, it shifts adapter positions by getHeaderViewsCount.
		listView.addHeaderView(footerView);

		adapter = new MessageAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		registerForContextMenu(listView);
		listView.setOnScrollListener(scrollListener);

		messageEdit.setOnClickListener(this);
		messageEdit
				.setOnFocusChangeListener(new MessageSessionFocusListener(this));

		emoticonView.setListener(emoticonListener);
		setEmoticonVisible(false);

		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		// Runs after the adapter exists because loadMessages reads its first item.
		loadMessages(false);

		// Registered here and removed in onDestroy, so callbacks stop once the screen is gone.
		BlogApi.getInstance().addListener(messageListener);
		Handler handler = new Handler();
		// A separate main-thread Handler posts MessageSessionScrollRunnable half a second after
		// creation.
		handler.postDelayed(new MessageSessionScrollRunnable(this), 500);
		// Needs bottomBar, so it runs after the views are found.
		refreshSessionMode();
		if (showIme) {
			messageEdit.requestFocus();
		} else {
			listView.requestFocus();
		}

		listView.setOnTouchListener(new MessageSessionTouchListener(this));
		gestureDetector = new GestureDetector(gestureListener);
	}

	/**
	 * Builds the long-press menu for a row. User info appears only when the sender is not the
	 * current user, and never in the system session, where email rows get a see-mail item instead.
	 * Delete and cancel are always added. Example: list position 3 with one header gives adapter
	 * index 2.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		if (v.equals(listView)) {
			if (menuInfo != null
					&& menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
				selectedPosition = ((AdapterView.AdapterContextMenuInfo) menuInfo).position
						- listView.getHeaderViewsCount();
				MessageItem item = adapter.getMessageAt(selectedPosition);
				if (item == null) {
					return;
				}
				if (!BlogApi.getInstance().matchesUser(item.message.sender.id,
						null, null)) {
					menu.add(0, MENU_USER_INFO, 0, R.string.userinfo_info);
				}
				if (isSystemSession) {
					menu.removeItem(MENU_USER_INFO);
					if (item.message.isEmail() || item.message.isNewEmail())
						menu.add(0, MENU_SEE_MAIL, 0, R.string.click_see_mail);
				}
				menu.add(0, MENU_DELETE, 0, R.string.acc_delete);
				menu.add(0, MENU_CANCEL, 0, R.string.cancel);
			}
		}
	}

	/**
	 * Ids 900 and 1200 are matched in onOptionsItemSelected.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, 900, Menu.NONE,
				getString(R.string.refresh_info)).setIcon(
				R.drawable.menu_reflash);
		menu.add(Menu.NONE, 1200, Menu.NONE,
				getString(R.string.gohome)).setIcon(R.drawable.menu_gohome);
		return true;
	}

	protected void onDestroy() {
		BlogApi.getInstance().removeListener(messageListener);
		super.onDestroy();
	}

	/**
	 * Tapping the loading row loads the next page unless the end was reached; any other row opens
	 * its context menu.
	 */
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (footerView.equals(view)) {
			if (!noMoreMessages) {
				loadMessages(true);
			}
		} else {
			openContextMenu(view);
		}
	}

	/**
	 * Refresh goes through scrollToTop; unknown ids fall through to the base class.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
		case 900:
			scrollToTop();
			break;
		case 1200:
			goHome();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

}
