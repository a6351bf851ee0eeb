/*
 * Shows one status's comments and retweets as two tabs, each a pull-to-refresh list with a footer
 * that loads more. onCreate parses the status from the intent and picks the comment display mode
 * by comparing its creation time with a cutoff. It then binds and themes the views, wires adapters
 * and listeners, and registers a dispatcher with BlogApi that onDestroy removes. The load methods
 * set a refresh flag before calling BlogApi, and the result methods read that flag to choose
 * between replacing and appending rows, so each result must follow the load call that set it.
 * After setup, the tab labels' counts are only ever raised.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.netease.comment.CommentList;
import com.netease.comment.Status;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.BuildingFloor;
import com.netease.wb.widget.ChoiceAdapter;
import com.netease.wb.widget.ConfirmCallback;
import com.netease.wb.widget.FloorActionListener;
import com.netease.wb.widget.PullListViewWithFoot;
import com.netease.wb.widget.TextCallback2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class CommentRetweetTabActivity extends ActivityBase {
	public static final int TAB_COMMENT = 0;
	public static final int TAB_RETWEET = 1;
	/**
	 * Does nothing when microblogJson is null, because onCreate cannot build a status without it.
	 * A tabIndex equal to TAB_RETWEET opens the retweet tab; any other value opens the comment
	 * tab.
	 */
	public static void start(Context context, String microblogJson, int tabIndex) {
		if (microblogJson == null) {
			return;
		}
		Intent intent = new Intent(context, CommentRetweetTabActivity.class);
		intent.putExtra("statuesString", microblogJson);
		intent.putExtra("index", tabIndex);
		context.startActivity(intent);
	}

	Status status;
	/**
	 * Hold the id returned by the latest BlogApi request for each list; each new load overwrites
	 * the previous id.
	 */
	int commentRequestId, retweetRequestId;
	/**
	 * The count currently shown in each tab label, seeded from the status in setupLists and raised
	 * only by updateCommentCount and updateRetweetCount.
	 */
	private int commentTotal, retweetTotal;
	private TextView editButton;
	/**
	 * setupLists creates only one of commentAdapter and commentListAdapter, chosen by displayMode,
	 * and the other stays null.
	 */
	private ChoiceAdapter commentAdapter;
	private CommentAdapter commentListAdapter;
	CommentAdapter retweetAdapter;

	BuildingFloor buildingFloor;
	private LinearLayout rootLayout;
	RadioGroup tabGroup;
	private ImageView tabBackground;
	RadioButton retweetRadio, commentRadio;
	PullListViewWithFoot commentList, retweetList;
	CommentList commentData = new CommentList();
	/**
	 * Set by the load methods: true when a request starts from the top (null id) so its results
	 * replace the list, false when they should be appended.
	 */
	private boolean commentRefresh = false, retweetRefresh = false;
	boolean commentRequested = false, retweetRequested = false;

	private final byte MODE_NEW = 0;
	private final byte MODE_OLD = 1;
	/**
	 * Chosen once in onCreate by determineDisplayMode, before setupLists reads it.
	 */
	private byte displayMode = MODE_NEW;
	/**
	 * Parsed with the pattern in determineDisplayMode; a string that does not match that pattern
	 * leaves the cutoff at zero.
	 */
	private String cutoffTime = "2012-06-28 19:00:00";

	/**
	 * All these listeners are built with this activity during instance initialization, so they
	 * exist before onCreate and setupLists attach them.
	 */
	private ConfirmCallback retweetLoadMoreListener = new CommentRefreshListener(
			this);
	private ConfirmCallback commentLoadMoreListener = new CommentLoadMoreListener(
			this);
	private TextCallback2 retweetRefreshListener = new CommentRefreshQueryListener(
			this);
	private TextCallback2 commentRefreshListener = new CommentLoadMoreQueryListener(
			this);
	private ConfirmCallback commentPullListener = new CommentRetryListener(this);
	private TextCallback2 commentPullMoreListener = new CommentRetryQueryListener(
			this);
	private View.OnClickListener retweetClickListener = new ShareWithMentionClickListener(
			this);
	private View.OnClickListener commentClickListener = new ShareClickListener(this);
	private FloorActionListener commentAdapterListener = new CommentFloorClickListener(
			this);

	private final AdapterView.OnItemClickListener retweetItemClickListener = new CommentItemClickListener(
			this);
	private RadioGroup.OnCheckedChangeListener tabCheckedListener = new CommentTabCheckedListener(
			this);

	/*
	 * ---------- Android Component Methods ---------------
	 */
	private void applyTheme() {

		// Needs bindViews to have run, since every view styled here is a field it sets.
		// onSkinChanged calls this again so the same lookups pick up the new skin.
		rootLayout.setBackgroundColor(SkinManager.getSkinColor(this,
				R.color.blog_cell_bg));
		
		editButton.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.content_preview_light));
		editButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.editor_frame_bg));
		tabGroup.setBackgroundColor(SkinManager.getSkinColor(this, R.color.bg));
		
		retweetRadio.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.small_tab_radio));
		retweetRadio.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.small_tab_radio_txt_color));
		
		commentRadio.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.small_tab_radio));
		commentRadio.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.small_tab_radio_txt_color));
		commentList.setDivider(SkinManager.getSkinDrawable(this, R.drawable.list_divider));
		commentList.setSelector(SkinManager.getSkinDrawable(this,R.drawable.list_selector));
		retweetList.setDivider(SkinManager.getSkinDrawable(this, R.drawable.list_divider));
		retweetList.setSelector(SkinManager.getSkinDrawable(this,R.drawable.list_selector));
		
	}

	

	/**
	 * The edit button's label and click listener follow the checked tab. Any checked id other than
	 * commentRadio's shows the retweet list.
	 */
	final void updateTabVisibility() {
		if (tabGroup.getCheckedRadioButtonId() == commentRadio.getId()) {
			commentList.setVisibility(View.VISIBLE);
			retweetList.setVisibility(View.GONE);
			editButton.setText(R.string.comment_blog2);
			editButton.setOnClickListener(commentClickListener);
		} else {
			commentList.setVisibility(View.GONE);
			retweetList.setVisibility(View.VISIBLE);
			editButton.setText(R.string.retweet);
			editButton.setOnClickListener(retweetClickListener);
		}
	}

	// Statuses created after the cutoff time use the new comment display.
	private void determineDisplayMode() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// If parsing fails the cutoff stays 0, so any status whose parsed time is positive gets
		// MODE_NEW.
		long cutoffMillis = 0L;
		try {
			cutoffMillis = format.parse(cutoffTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The comparison is strict: a status created exactly at the cutoff millis gets MODE_OLD,
		// and one created 1000 ms later gets MODE_NEW.
		if (CommonUtils.parseToMillis(status.createdAt) > cutoffMillis) {
			displayMode = MODE_NEW;
		} else {
			displayMode = MODE_OLD;
		}
	}

	/**
	 * Refreshes only the list of the checked tab; the refresh options item (id 900) calls it.
	 */
	final void refreshCurrentList() {
		if (tabGroup.getCheckedRadioButtonId() == retweetRadio.getId()) {
			retweetList.triggerRefresh();
			retweetList.moveHeaderBy(0);
		} else {
			commentList.triggerRefresh();
			commentList.moveHeaderBy(0);
		}
	}

	/**
	 * Takes a CommentList for the ChoiceAdapter display. commentAdapter exists only in MODE_NEW,
	 * so this must not run in MODE_OLD. The last comment id becomes the footer's cursor for the
	 * next load.
	 */
	void onCommentDataLoaded(CommentList data) {
		String nextIndex = null;
		if (data != null) {
			nextIndex = data.getLastCommentId();
		}
		// An empty or missing result reports a failed load and leaves the adapter untouched.
		if (data == null || data.comments.length == 0) {
			commentList.setLoadResult(false, nextIndex);
			return;
		}

		// A refresh replaces the data and offers the server total; an append offers the adapter's
		// row count. For example, with 40 shown and an append bringing the adapter to 30 rows, the
		// label stays at 40.
		if (commentRefresh) {
			commentAdapter.setData(data);
			updateCommentCount(data.totalCount);
		} else {
			commentAdapter.appendData(data);
			updateCommentCount(commentAdapter.getCount());
		}
		commentList.setLoadResult(true, nextIndex);

	}

	/**
	 * An empty result marks the list as having no more data and keeps the existing rows.
	 */
	void onRetweetListLoaded(Status[] list) {
		if (list == null || list.length == 0) {
			retweetList.setHasMoreData(false);
			return;
		}
		ArrayList<Object> resultList = new ArrayList<Object>(list.length);
		for (int i = 0; i < list.length; i++) {
			resultList.add(list[i]);
		}
		if (retweetRefresh) {
			retweetAdapter.setItems(resultList);
		} else {
			retweetAdapter.addItems(resultList);
		}
		updateRetweetCount(retweetAdapter.getCount());
		// The id of the last status is passed as the cursor for the next page.
		retweetList.setLoadResult(true, list[list.length - 1].statusId);
	}

	/**
	 * Only raises the label: a smaller count, such as 8 when 10 is shown, leaves both the label
	 * and commentTotal unchanged.
	 */
	private void updateCommentCount(int newCount) {
		if (commentTotal < newCount) {
			commentRadio.setText(getString(R.string.detail_comment, newCount));
			commentTotal = newCount;
		}
	}

	/**
	 * Counterpart of onCommentDataLoaded for MODE_OLD, where comments arrive as Status rows in
	 * commentListAdapter. An empty result stops further loading instead of reporting a failure.
	 */
	void onCommentListLoaded(Status[] list) {
		if (list == null || list.length == 0) {
			commentList.setHasMoreData(false);
			return;
		}
		ArrayList<Object> resultList = new ArrayList<Object>(list.length);
		for (int i = 0; i < list.length; i++) {
			resultList.add(list[i]);
		}
		if (commentRefresh) {
			commentListAdapter.setItems(resultList);
		} else {
			commentListAdapter.addItems(resultList);
		}
		updateCommentCount(commentListAdapter.getCount());

		commentList.setLoadResult(true, list[list.length - 1].statusId);

	}

	private void updateRetweetCount(int newCount) {
		if (retweetTotal < newCount) {
			retweetRadio.setText(getString(R.string.detail_retweet, newCount));
			retweetTotal = newCount;
		}
	}

	/**
	 * A null maxId means a load from the top that replaces the list; a non-null id continues from
	 * that id and appends. The flag is set before the request goes out, so the result handler sees
	 * the mode of the latest request.
	 */
	final void loadRetweets(String maxId) {
		retweetRequested = true;
		if (maxId == null) {
			retweetRefresh = true;
		} else {
			retweetRefresh = false;
		}
		retweetRequestId = BlogApi.getInstance().updateByNameIdFields(
				status.statusId, 0, maxId, null);
	}

	/**
	 * Follows the same flag rules as loadRetweets, for the comment tab's older-mode request.
	 */
	final void loadComments(String maxId) {
		commentRequested = true;
		if (maxId == null) {
			commentRefresh = true;
		} else {
			commentRefresh = false;
		}
		commentRequestId = BlogApi.getInstance().queryByNameIdFields(
				status.statusId, 0, maxId, null);
	}

	/**
	 * A null sinceId also discards commentData by swapping in an empty CommentList, so a full
	 * reload starts from nothing.
	 */
	final void refreshComments(String sinceId) {
		commentRequested = true;
		if (sinceId == null) {
			commentData = new CommentList();
			commentRefresh = true;
		} else {
			commentRefresh = false;
		}
		commentRequestId = BlogApi.getInstance().queryByTwoNames(
				status.statusId, sinceId);
	}

	private void setupLists() {
		// Initialize ListViews.
		Intent intent = getIntent();
		// Any index other than TAB_RETWEET selects the comment tab, including a missing extra,
		// which defaults to 0.
		int pageIndex = intent.getIntExtra("index", 0);
		if (pageIndex == TAB_RETWEET) {
			tabGroup.check(retweetRadio.getId());
		} else {
			tabGroup.check(commentRadio.getId());
		}
		commentTotal = Integer.valueOf(status.commentsCount);
		retweetTotal = Integer.valueOf(status.retweetCount);
		// The listener is attached after the initial check, so selecting the starting tab does not
		// fire it.
		tabGroup.setOnCheckedChangeListener(tabCheckedListener);
		retweetRadio.setText(getString(R.string.detail_retweet,
				status.retweetCount));
		commentRadio.setText(getString(R.string.detail_comment,
				status.commentsCount));

		// MODE_NEW uses a ChoiceAdapter with floor actions; MODE_OLD uses a CommentAdapter like
		// the retweet list.
		if (displayMode == MODE_NEW) {
			commentAdapter = new ChoiceAdapter(this);
			commentAdapter.setListener(commentAdapterListener);
			commentList.setAdapter(commentAdapter);
			commentList.setRefreshListener(commentPullListener);
			commentList.setOnLoadMoreListener(commentPullMoreListener);
		} else {
			commentListAdapter = new CommentAdapter(this, this);
			commentList.setAdapter(commentListAdapter);
			commentList.setRefreshListener(commentLoadMoreListener);
			commentList.setOnLoadMoreListener(commentRefreshListener);
		}

		commentList.setEmptyText(getString(R.string.empty_no_comment));

		retweetAdapter = new CommentAdapter(this, this);
		retweetList.setAdapter(retweetAdapter);
		retweetList.setRefreshListener(retweetLoadMoreListener);
		retweetList.setOnLoadMoreListener(retweetRefreshListener);
		retweetList.setEmptyText(getString(R.string.empty_no_retweet));

		// Only the retweet list gets an item click listener.
		retweetList.setOnItemClickListener(retweetItemClickListener);
	}

	private void bindViews() {
		// Must run after setContentView, because every lookup reads views from
		// comment_retweet_list_layout.
		editButton = (TextView) findViewById(R.id.editor);
		tabGroup = (RadioGroup) findViewById(R.id.radioReCo);
		tabBackground = (ImageView) findViewById(R.id.redioReCoBg);
		retweetRadio = (RadioButton) findViewById(R.id.radioRetweet);
		commentRadio = (RadioButton) findViewById(R.id.radioComment);
		commentList = (PullListViewWithFoot) findViewById(R.id.comment_list);
		retweetList = (PullListViewWithFoot) findViewById(R.id.retweet_list);
		rootLayout = (LinearLayout) findViewById(R.id.activity_layout);
	}

	@Override
	public void onSkinChanged(int newSkin) {
		super.onSkinChanged(newSkin);
		applyTheme();
	}

	private final int MENU_REPLY = 3;
	private final int MENU_COPY_LINK = 4;
	private final int POST_DELAY_MS = 500;

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Handled items return true; ids not matched here go to the superclass.
		switch (item.getItemId()) {
		case MENU_REPLY:
			// Builds " @name:text" followed by a newline. The second line holds a fixed label and
			// the root text only when inReplyToTextWithoutLink is non-empty; otherwise it is
			// empty. The result is passed to ActivityUtil.copyText.
			String text = " @" + status.user.screenName + ":" + status.textWithoutLink;
			String rootText = null;
			if (status.inReplyToTextWithoutLink != null
					&& status.inReplyToTextWithoutLink.length() > 0) {
				rootText = "微博原文："
						+ status.rootInReplyToTextWithoutLink;
			} else {
				rootText = "";
			}
			text += "\n" + rootText;

			ActivityUtil.copyText(this, text);
			break;

		case MENU_COPY_LINK:
			ActivityUtil.shareText(this, status.text);
			break;
		case POST_DELAY_MS:
			break;

		default:
			return super.onContextItemSelected(item);
		}

		return true;
	}

	/**
	 * ------------- Activity Life Cycle --------------------
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Get activity parameters.
		String microblogJson = getIntent().getStringExtra(
				"statuesString");
		// Without the extra, onCreate returns before setting a layout, so no views, status or
		// listeners are set up.
		if (microblogJson == null) {
			return;
		}

		setContentView(R.layout.comment_retweet_list_layout);
		initTitleBar();
		setTitleRightVisible(false);

		// status must exist before determineDisplayMode and setupLists read it.
		status = Status.fromJsonPlain(microblogJson);
		determineDisplayMode();

		BlogApi.getInstance().addListener(statusObserver);
		// Views are bound before applyTheme styles them, and setupLists checks a tab before
		// updateTabVisibility reads the checked id.
		bindViews();
		applyTheme();
		setupLists();
		updateTabVisibility();

		// The Handler is created on the main thread, so the CommentTabRefreshTask runs there after
		// POST_DELAY_MS, which is 500 ms.
		Handler handler = new Handler();
		handler.postDelayed(new CommentTabRefreshTask(this), POST_DELAY_MS);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/** Menu. */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Ids 900 and 1200 are matched in onOptionsItemSelected.
		menu.add(0, 900, 0,
				getString(R.string.refresh_info)).setIcon(
				R.drawable.menu_reflash);// 刷新
		menu.add(0, 1200, 0, getString(R.string.gohome)).setIcon(
				R.drawable.menu_gohome);// 主页
		return true;
	}

	/**
	 * 菜单事件.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 900:
			refreshCurrentList();
			break;
		case 1200:
			goHome();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the addListener call in onCreate.
		BlogApi.getInstance().removeListener(statusObserver);
	}

	// ------------------------------ Weibo Callback --------------------------

	private MessageDispatcher statusObserver = new CommentRetweetCallback(this);

}
