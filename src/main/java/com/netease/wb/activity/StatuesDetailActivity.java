/*
 * Shows one status in full, with its author, text, attached and quoted images, location, source,
 * and counters, plus a tab bar that switches between a retweet list and a comment list. The status
 * comes from the launching intent, either as JSON or as an id that is looked up in the local
 * message cursor, and bindStatus fills the header views from it. updateTabs and appendCommentPage
 * rebuild contentLayout for the checked tab, issuing the first page request through BlogApi when a
 * tab has nothing yet, and always end with the footer view. User operations from the context menus
 * put their request ids in pendingRequestIds, and the result methods check consumePendingRequest
 * before acting. Skin changes reapply drawables and colors and then redraw the tabs.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.comment.CommentList;
import com.netease.comment.Status;
import com.netease.comment.User;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.app.WbApp;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.image.DensityUtils;
import com.netease.wb.image.ImageManager;
import com.netease.wb.provider.MessageProvider;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.BuildingFloor;
import com.netease.wb.widget.BuildingView;
import com.netease.wb.widget.FloorActionListener;
import com.netease.wb.widget.MyImageView;
import com.netease.wb.widget.MyScrollView;
import com.netease.wb.widget.NPullToFreshContainer;
import com.netease.wb.widget.OnPositionChangedListener;
import com.netease.wb.widget.ProfileImageView;
import com.netease.wb.widget.RichTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StatuesDetailActivity extends ActivityBase {

	private TextView sourceView;
	private TextView createdAtView;
	private TextView retweetUserView;
	private TextView screenNameView;
	private RelativeLayout imageLayout;
	private RelativeLayout rootImageLayout;
	ProgressBar imageLoading;
	ProgressBar replyImageLoading;
	MyImageView replyImage;
	private RichTextView rootReplyText;
	private LinearLayout rootReplyLayout;

	/**
	 * The status being shown. It stays null until loadStatusFromLocal or a later fetch binds one,
	 * and several methods return early or build no menu while it is null.
	 */
	Status currentStatus;
	/**
	 * Not assigned anywhere in the shown code.
	 */
	Status rootStatus;

	private LinearLayout venueLayout;
	private ImageView venueIcon;
	private TextView locationPrompt;
	private TextView venueAddressView;

	/**
	 * Deleted from disk in onDestroy when non-null. Nothing in the shown code assigns it.
	 */
	private String tempFilePath;

	private LinearLayout bannerLayout;
	private LinearLayout buttonLayout;
	LinearLayout retweetCommentLayout;
	TextView retweetCountView;
	TextView commentCountView;
	ImageButton followButton;
	ImageButton messageButton;
	ProfileImageView profileImage;

	/**
	 * Profile of the status author. While it is null, bindStatus requests it and hides both the
	 * follow and message buttons, and the message-button context menu stays empty.
	 */
	User userInfo;

	/**
	 * Its refresh listener is a ResetStateCallback created in bindListeners.
	 */
	NPullToFreshContainer pullToRefresh;

	/**
	 * Footer row that is inflated once in initViews and is not part of any layout file. updateTabs
	 * and appendCommentPage each add it as the last child of contentLayout.
	 */
	private View footView;
	private ProgressBar footProgress;
	private TextView footText;

	private RelativeLayout buildingLayout;
	private RelativeLayout rootBuildingLayout;
	private TextView buildingCountView;
	private TextView rootBuildingCountView;

	private FrameLayout statuesLayout;

	/**
	 * JSON form of the status, passed by startWithStatus. It is used only when no id extra is
	 * present.
	 */
	private String statuesString;
	/**
	 * Id of the status to show. It comes from the "id" extra or, on the JSON path, from the parsed
	 * status.
	 */
	String statusId;
	private int statusType;
	private String statusTag;
	/**
	 * Kept open after lookup so MessageProvider.readStatus can read the matched row. It is closed
	 * in onDestroy.
	 */
	private Cursor cursor;

	private ProgressBar detailArrowLoading;
	private Button retweetButton;
	private Button commentButton;
	private Button favoriteButton;
	private ProgressBar favoriteLoading;
	Button moreButton;
	private ProgressBar moreLoading;

	private LinearLayout retweetCommentFrame;
	private RadioGroup frameRadioGroup;
	private RadioButton frameRetweetRadio;
	private RadioButton frameCommentRadio;
	private MyScrollView scrollView;
	private LinearLayout retweetCommentBar;
	RadioGroup tabRadioGroup;
	RadioButton retweetRadio;
	RadioButton commentRadio;
	LinearLayout contentLayout;

	/**
	 * Ids returned by BlogApi for the tab, root-status, user and building requests. They are
	 * stored here so results can be matched to the request that produced them.
	 */
	int retweetRequestId;
	int commentRequestId;
	int rootRequestId;
	int userRequestId;
	int buildingRequestId;
	int pendingRequestId;

	MyImageView attachImage;
	PopupWindow popupWindow;
	BuildingFloor buildingFloor;

	private ImageView favoriteIcon;
	private ImageView mapIcon;
	private ImageView retweetIcon;
	private ImageView shadowTop;
	private LinearLayout shadowBottom;
	private TextView titleView;
	private RichTextView infoText;

	/**
	 * Raw lists of Status objects for the two tabs. showCommentItems casts each entry to Status,
	 * so only Status instances may be added.
	 */
	List retweetList = new LinkedList();
	List commentList = new LinkedList();
	/**
	 * Paged floor data for the comment tab. A non-zero serialFloor switches updateTabs into
	 * per-floor rendering, and comparing serialFloor with comments.length decides whether every
	 * floor is loaded.
	 */
	CommentList commentPage = new CommentList();

	/**
	 * Page size for the first comment request. updateTabs asks for 10 instead when the total
	 * exceeds 15.
	 */
	private final int pageSize = 15;

	// 最后一批请求的ID集合,用于为请求加锁
	List pendingRequestIds = new ArrayList();

	/**
	 * First-load flags are cleared just before the first request for a tab, so later updateTabs
	 * calls don't send it again.
	 */
	boolean commentsFirstLoad = true;
	boolean retweetsFirstLoad = true;
	boolean commentsLoadingMore = false;
	boolean retweetsLoadingMore = false;
	boolean isPageUpOrDown = false;
	boolean isLoading = false;
	boolean destroyed = false;
	boolean isSelf = false;

	/**
	 * Tab modes. tabModeRetweet makes the comment tab render BuildingView floors; tabModeComment
	 * makes it render plain comment rows from commentList.
	 */
	private final byte tabModeRetweet = 0;
	private final byte tabModeComment = 1;

	byte tabMode = tabModeRetweet;

	String defaultTime = "2012-06-28 19:00:00";

	/**
	 * Listener objects built once with this activity. The same instances are reused for every row
	 * and view they are attached to.
	 */
	private FloorActionListener floorListener = new BuildingFloorLoadListener(this);
	View.OnLongClickListener commentLongClickListener = new StatusLongClickListener(this);
	private View.OnClickListener commentClickListener = new LongPressTriggerListener(this);
	private OnPositionChangedListener scrollListener = new ScrollRefreshListener(this);
	private RadioGroup.OnCheckedChangeListener tabCheckListener = new TabCheckedChangeListener(this);
	RadioGroup.OnCheckedChangeListener tabChangeListener = new RadioRefreshListener(this);
	private View.OnClickListener bannerClickListener = new AuthorClickListener(this);
	private View.OnClickListener attachImageClickListener = new ImageClickListener(this);
	private View.OnClickListener replyImageClickListener = new ThumbnailClickListener(this);
	private View.OnClickListener locationClickListener = new LocationClickListener(this);

	/**
	 * Registered with BlogApi for the whole life of the activity, from onCreate to onDestroy.
	 */
	private MessageDispatcher retweetListener = new BlogDataCallback(this);
	/**
	 * Registered with BlogApi only while pendingRequestIds is non-empty. It is added when the
	 * first operation starts and removed in consumePendingRequest when the last one is settled.
	 */
	MessageDispatcher favoriteListener = new StatuesDetailRelationCallback(this);

	/**
	 * Context-menu item ids. The same constant is passed as both item id and order, so items
	 * appear in ascending id order, with MENU_CANCEL (500) last.
	 */
	private final int MENU_FAVORITE = 1;
	private final int MENU_CANCEL_FAVORITE = 2;
	private final int MENU_COPY = 3;
	private final int MENU_SHARE = 4;
	private final int MENU_DELETE = 5;

	private final int MENU_FOLLOW = 11;
	private final int MENU_UNFOLLOW = 12;
	private final int MENU_AT = 13;
	private final int MENU_PRIVATE_MESSAGE = 14;
	private final int MENU_BLOCK = 15;
	private final int MENU_UNBLOCK = 16;
	private final int MENU_CANCEL = 500;

	/**
	 * Set and cleared only by setArrowLoading and not read in the shown code.
	 */
	private boolean favoriteLoadingFlag = false;
	/**
	 * Busy flags for the favorite and more buttons, kept in step with their spinners by
	 * setFavoriteLoading and setMoreLoading.
	 */
	boolean favoriteBusy = false;
	boolean moreBusy = false;

	private View.OnClickListener buildingClickListener = new BuildingClickListener(this);

	/**
	 * Rebuilds the tab labels and the whole content area for the checked tab. It renders floors,
	 * rows or an empty message, or starts the first request for the tab and shows a spinner. The
	 * footer is always appended last. It does nothing until a status is bound.
	 */
	final void updateTabs() {
		if (currentStatus == null)
			return;

		int retweetTotal = 0;
		int commentTotal = 0;
		boolean loadedAll = true;

		// Counts arrive as strings. An empty value leaves the total at 0, which later selects the
		// "no retweets" or "no comments" text.
		if (!CommonUtils.isEmpty(currentStatus.retweetCount))
			retweetTotal = Integer.parseInt(currentStatus.retweetCount);

		if (!CommonUtils.isEmpty(currentStatus.commentsCount))
			commentTotal = Integer.parseInt(currentStatus.commentsCount);

		retweetCommentBar.setVisibility(View.VISIBLE);
		retweetRadio.requestLayout();

		// Colors the first run of digits in the formatted label with the skin's link color. If the
		// label reads "Retweets 12", the span covers exactly the two characters "12". If the label
		// has no digits, it stays plain.
		SpannableStringBuilder b = new SpannableStringBuilder(getString(
				R.string.detail_retweet, currentStatus.retweetCount));

		Pattern pattern = Pattern.compile("[0-9]+", Pattern.CASE_INSENSITIVE);

		Matcher matcher = pattern.matcher(b);
		if (matcher.find()) {
			int start = matcher.start();
			int end = matcher.end();
			if (start < end)
				b.setSpan(
						new ForegroundColorSpan(SkinManager.getSkinColor(
								getApplicationContext(),
								R.color.rich_text_click)), start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		retweetRadio.setText(b);

		commentRadio.requestLayout();
		String tmp = getString(R.string.detail_comment,
				currentStatus.commentsCount);
		// The same builder is reused for the comment label once the retweet label has been set on
		// its radio button.
		b.clear();
		b.append(tmp);
		matcher = pattern.matcher(b);
		if (matcher.find()) {
			int start = matcher.start();
			int end = matcher.end();
			if (start < end)
				b.setSpan(
						new ForegroundColorSpan(SkinManager.getSkinColor(
								getApplicationContext(),
								R.color.rich_text_click)), start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		commentRadio.setText(b);
		// Stays null when neither radio is checked. Every later branch then skips rendering and
		// falls through to the empty-state checks.
		List statuslist = null;

		if (tabRadioGroup.getCheckedRadioButtonId() == retweetRadio.getId()) {
			statuslist = retweetList;
		}
		if (tabRadioGroup.getCheckedRadioButtonId() == commentRadio.getId()) {
			statuslist = commentList;
		}
		// Every path below rebuilds from an empty container, so stale rows, spinners and the old
		// footer are all dropped here.
		contentLayout.removeAllViews();
		// Floor rendering applies only on the comment tab in tabModeRetweet after commentPage
		// reports a non-zero floor count. Each floor adds two children, a BuildingView and a
		// divider, and appendCommentPage relies on that ratio.
		if (commentPage.serialFloor != 0
				&& tabRadioGroup.getCheckedRadioButtonId() == commentRadio
						.getId() && tabMode == tabModeRetweet) {
			// 分楼评论,按楼层显示

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			contentLayout.setLayoutParams(layoutParams);
			int index = 0;
			int size = commentPage.comments.length;

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			for (int j = 0; j < size; ++j) {
				final BuildingView contentView = new BuildingView(this);
				// Floors are numbered from 0 in the order of commentPage.comments.
				contentView.bindFloors(index++, commentPage.comments[j]);

				if (floorListener != null) {
					contentView.setListener(floorListener);
				}
				contentLayout.addView(contentView);

				LinearLayout divider = (LinearLayout) inflater.inflate(
						R.layout.divider, null);

				if (divider != null) {
					divider.setBackgroundDrawable(SkinManager.getSkinDrawable(
							this, R.drawable.list_divider));
				}

				contentLayout.addView(divider);
			}
			// All floors are loaded once the server's floor count is at most the number held. For
			// example, serialFloor 20 with 15 floors loaded gives false, so the footer offers "see
			// more".
			loadedAll = commentPage.comments != null
					&& commentPage.serialFloor <= commentPage.comments.length;
		} else if ((statuslist != null && statuslist.size() > 0 && tabRadioGroup
				.getCheckedRadioButtonId() == retweetRadio.getId())) {
			showCommentItems(statuslist);

			// For example, 15 loaded retweets against a total of 40 leaves loadedAll false and
			// keeps the footer visible.
			loadedAll = statuslist.size() >= retweetTotal;
		} else if ((statuslist != null && statuslist.size() > 0 && tabRadioGroup
				.getCheckedRadioButtonId() == commentRadio.getId() && tabMode == tabModeComment)) {
			showCommentItems(statuslist);

			loadedAll = statuslist.size() >= commentTotal;
		} else {
			// Nothing can be drawn. Either an empty message is shown or, on a tab's first visit,
			// its first page is requested.
			loadedAll = false;
			// After the first comment load has been attempted and no floors came back, the empty
			// message is shown even if commentsCount is non-zero.
			if (!commentsFirstLoad
					&& tabRadioGroup.getCheckedRadioButtonId() == commentRadio
							.getId() && commentPage.serialFloor == 0) {
				showEmptyText(R.string.empty_no_comment);
			} else if (tabRadioGroup.getCheckedRadioButtonId() == retweetRadio
					.getId() && retweetTotal == 0) {
				showEmptyText(R.string.empty_no_retweet);
			} else if (tabRadioGroup.getCheckedRadioButtonId() == commentRadio
					.getId() && commentTotal == 0) {
				showEmptyText(R.string.empty_no_comment);
			} else {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				contentLayout.setLayoutParams(layoutParams);

				if (tabRadioGroup.getCheckedRadioButtonId() == retweetRadio
						.getId() && retweetsFirstLoad) {
					// The flag is cleared before sending, so a second updateTabs call while the
					// request is in flight shows the retry-free branch instead of sending a
					// duplicate.
					retweetsFirstLoad = false;

					this.retweetRequestId = BlogApi.getInstance()
							.updateByNameIdFields(currentStatus.statusId,
									retweetTotal > 15 ? 10 : 15, null, null);
					showCommentLoading();
				}

				if (tabRadioGroup.getCheckedRadioButtonId() == commentRadio
						.getId() && commentsFirstLoad) {
					commentsFirstLoad = false;
					// 首次分页获取评论列表
					if (tabMode == tabModeRetweet) {
						commentRequestId = BlogApi.getInstance()
								.queryByTwoNames(currentStatus.statusId, null);
					} else if (tabMode == tabModeComment) {
						commentRequestId = BlogApi.getInstance()
								.queryByNameIdFields(
										currentStatus.statusId,
										commentTotal > 15 ? 10 : pageSize,
										null, null);
					}
					showCommentLoading();
				}
			}
		}
		// The footer state is computed before the footer is added, so the child count checked in
		// updateFootState covers only the content views.
		updateFootState(false, loadedAll);
		contentLayout.addView(footView);
		// Replaces the LoadMoreClickListener set in bindListeners each time the tabs are rebuilt.
		footView.setOnClickListener(new StatuesDetailLoadMoreListener(this));
		// Re-syncs the floating tab bar with the labels and selection just set.
		updateTabVisibility();

	}

	/**
	 * Appends an indeterminate spinner with 10px extra top padding while a tab's first page is
	 * loading. The next updateTabs call clears it with removeAllViews.
	 */
	private void showCommentLoading() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		ProgressBar progressView = new ProgressBar(this);
		progressView.setLayoutParams(layoutParams);
		progressView.setPadding(progressView.getPaddingLeft(),
				progressView.getPaddingTop() + 10,
				progressView.getPaddingRight(),
				progressView.getPaddingBottom());
		contentLayout.addView(progressView);
	}

	/**
	 * Keeps the floating copy of the tab bar, retweetCommentFrame, in step with the inline bar. It
	 * copies the labels and checked tab, and shows the copy only when the inline bar has scrolled
	 * above the top of the scroll view.
	 */
	final void updateTabVisibility() {
		if (retweetCommentBar.getVisibility() != View.VISIBLE) {
			retweetCommentFrame.setVisibility(View.GONE);
		} else {
			frameRetweetRadio.setText(retweetRadio.getText());
			frameCommentRadio.setText(commentRadio.getText());
			if (tabRadioGroup.getCheckedRadioButtonId() == R.id.radioRetweet) {
				// The listener is detached while the copy is checked from code. Otherwise
				// tabCheckListener would treat the sync as a user tab switch.
				frameRadioGroup.setOnCheckedChangeListener(null);
				frameRetweetRadio.setChecked(true);
				frameRadioGroup.setOnCheckedChangeListener(tabCheckListener);
			} else if (tabRadioGroup.getCheckedRadioButtonId() == R.id.radioComment) {
				frameRadioGroup.setOnCheckedChangeListener(null);
				frameCommentRadio.setChecked(true);
				frameRadioGroup.setOnCheckedChangeListener(tabCheckListener);
			}
			// Both positions are window coordinates, so they can be compared directly. For
			// example, an inline bar at y=80 under a scroll view starting at y=120 is off-screen,
			// so the floating bar is shown.
			int[] location = new int[2];
			int[] parentLocation = new int[2];
			retweetCommentBar.getLocationInWindow(location);
			scrollView.getLocationInWindow(parentLocation);
			// 标签栏滚出可视区域时显示悬浮标签栏
			if (location[1] < parentLocation[1]) {
				retweetCommentFrame.setVisibility(View.VISIBLE);
			} else {
				retweetCommentFrame.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Attaches the click, check and refresh listeners to views found in initViews, so it must run
	 * after initViews.
	 */
	private void bindListeners() {
		attachImage.setOnClickListener(attachImageClickListener);
		replyImage.setOnClickListener(replyImageClickListener);
		mapIcon.setOnClickListener(locationClickListener);
		bannerLayout.setOnClickListener(bannerClickListener);
		venueAddressView.setOnClickListener(locationClickListener);
		retweetCountView.setOnClickListener(new RetweetCountClickListener(this));
		commentCountView.setOnClickListener(new CommentCountClickListener(this));
		retweetButton.setOnClickListener(new ReplyToUserClickListener(this));
		commentButton.setOnClickListener(new SendBlogClickListener(this));
		favoriteButton.setOnClickListener(new FavoriteClickListener(this));
		// Registering the more and message buttons routes their context menus through
		// onCreateContextMenu and onContextItemSelected.
		registerForContextMenu(moreButton);
		moreButton.setOnClickListener(new OpenContextMenuClickListener(this));
		tabRadioGroup.setOnCheckedChangeListener(tabChangeListener);
		frameRadioGroup.setOnCheckedChangeListener(tabCheckListener);
		// The listener is set once here, while bindStatus only toggles this layout's visibility.
		rootReplyLayout.setOnClickListener(new ShowOriginalClickListener(this));
		pullToRefresh.setRefreshListener(new ResetStateCallback(this));
		footView.setOnClickListener(new LoadMoreClickListener(this));
		followButton.setOnClickListener(new AddFavoriteClickListener(this));
		messageButton.setOnClickListener(new ContextMenuClickListener(this));
		registerForContextMenu(messageButton);
	}

	/**
	 * Inflates the first-time guide as a full-screen, focusable popup anchored at the top of the
	 * decor view. Tapping the guide view goes to StatuesDetailDismissListener. The popup is kept
	 * in popupWindow.
	 */
	final void showGuidePopup() {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.first_status_detail, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		view.setOnClickListener(new StatuesDetailDismissListener(this));

		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		// An empty BitmapDrawable gives the popup a non-null background, which older PopupWindow
		// behavior requires before it handles back-key and outside touches.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(this.getWindow().getDecorView(),
				Gravity.TOP, 0, 0);
	}

	/**
	 * Handles a fetched copy of the status for one of this activity's pending requests. The
	 * favorite fields are written into the cached status and saved to MessageProvider before
	 * bindStatus swaps currentStatus for the new object.
	 */
	void applyFetchedStatus(int requestId, Status status) {
		if (!consumePendingRequest(requestId)) {
			return;
		}
		currentStatus.favorited = status.favorited;
		currentStatus.favoritedAt = status.favoritedAt;
		MessageProvider.updateStatus(this, currentStatus, -1, null);
		bindStatus(status);

	}

	/**
	 * Shows the error only when the failing request belongs to this activity. Unknown ids are
	 * ignored and leave the progress state alone.
	 */
	void showErrorToast(int requestId, String msg) {
		if (!consumePendingRequest(requestId)) {
			return;
		}
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Launches the detail screen with the status serialized as JSON, which takes the JSON path in
	 * loadStatusFromLocal. A null status starts nothing. status.user is dereferenced, so it must
	 * be set.
	 */
	public static void startWithStatus(Context context, Status status) {
		if (status != null) {
			Intent intent = new Intent(context, StatuesDetailActivity.class);
			intent.putExtra("statuesString", Status.toJsonString(status));
			intent.putExtra("userName", status.user.name);
			intent.putExtra("screenName", status.user.screenName);
			intent.putExtra("userId", status.user.id);
			context.startActivity(intent);
		}
	}

	/**
	 * Launches the detail screen by id. The status is then found by scanning the local messages of
	 * the given type and tag for a matching "weiboid".
	 */
	public static void startWithTag(Context context, String id, int type,
			String tag) {
		Intent intent = new Intent(context, StatuesDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("type", type);
		intent.putExtra("tag", tag);
		context.startActivity(intent);
	}

	/**
	 * Always hides the retweet user line. The status argument is not read.
	 */
	private void hideRetweetUserName(Status status) {
		retweetUserView.setVisibility(View.GONE);
	}

	/**
	 * Adds a further page of results to the checked tab without clearing it. The footer is taken
	 * off first so new views land before it, and it is added back at the end.
	 */
	void appendCommentPage(CommentList page, boolean loadedAll) {
		if (currentStatus == null)
			return;

		contentLayout.removeView(footView);
		retweetCommentBar.setVisibility(View.VISIBLE);
		// Chooses the list for the checked tab. It stays null when neither radio is checked.
		List statuslist;
		if (tabRadioGroup.getCheckedRadioButtonId() == retweetRadio.getId()) {
			statuslist = retweetList;
		} else {
			statuslist = null;
		}
		if (tabRadioGroup.getCheckedRadioButtonId() == commentRadio.getId()) {
			statuslist = commentList;
		}
		// Any comment-tab page in tabModeRetweet is drawn as floors, whatever serialFloor says.
		if (tabRadioGroup.getCheckedRadioButtonId() == commentRadio.getId()
				&& tabMode == tabModeRetweet) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			contentLayout.setLayoutParams(layoutParams);
			int size = page.comments.length;

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 每层楼占两个子视图(楼层与分隔线)
			int offset = contentLayout.getChildCount() / 2;

			for (int j = 0; j < size; ++j) {
				BuildingView contentView = new BuildingView(this);
				contentView.bindFloors(j + offset, page.comments[j]);

				if (floorListener != null) {
					contentView.setListener(floorListener);
				}
				contentLayout.addView(contentView);

				LinearLayout divider = (LinearLayout) inflater.inflate(
						R.layout.divider, null);

				if (divider != null) {
					divider.setBackgroundDrawable(SkinManager.getSkinDrawable(
							this, R.drawable.list_divider));
				}

				contentLayout.addView(divider);
			}
		} else if (statuslist != null && statuslist.size() > 0) {
			// The whole selected list is rendered through showCommentItems, not just the new page.
			showCommentItems(statuslist);
		}
		updateFootState(false, loadedAll);
		contentLayout.addView(footView);
		updateTabVisibility();
	}

	/**
	 * Appends one detail_comment_item row per Status in the list, styled from the current skin.
	 * Each row carries its Status as the view tag for the shared click and long-click listeners.
	 * Existing children of contentLayout are kept.
	 */
	private void showCommentItems(List statusList) {

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		contentLayout.setLayoutParams(layoutParams);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < statusList.size(); i++) {
			View view = inflater.inflate(R.layout.detail_comment_item, null,
					false);
			view.setLayoutParams(layoutParams);
			Status status = (Status) statusList.get(i);

			LinearLayout divider = (LinearLayout) view
					.findViewById(R.id.my_divider);
			if (divider != null) {
				divider.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
						R.drawable.list_divider));
			}

			TextView userName = (TextView) view.findViewById(R.id.user_name);
			userName.setTextColor(SkinManager.getSkinColorStateList(this,
					R.color.text_user));
			// A status without a user leaves the name field as inflated.
			if (status.user != null) {
				userName.setText(status.user.name);
			}

			TextView time = (TextView) view.findViewById(R.id.time);
			time.setTextColor(SkinManager.getSkinColorStateList(this,
					R.color.text_time));
			// createdAt is a string that is parsed to milliseconds before being formatted as a
			// relative time.
			time.setText(CommonUtils.formatRelativeTime(this,
					CommonUtils.parseToMillis(status.createdAt)));

			RichTextView blogComment = (RichTextView) view
					.findViewById(R.id.blogComment);
			blogComment.setTextColor(SkinManager.getSkinColorStateList(this,
					R.color.text_statues));
			// A status whose only content is a link shows the localized picture-share text instead
			// of an empty line.
			if (status.hasTextLink()
					&& CommonUtils.isEmpty(status.textWithoutLink)) {
				blogComment.setText(R.string.share_picture);
			} else {
				blogComment.setText(status.textWithoutLink);
			}

			TextView sourceView = (TextView) view.findViewById(R.id.source);
			sourceView.setTextColor(SkinManager.getSkinColorStateList(this,
					R.color.text_time));
			sourceView.setText(getResources().getString(
					R.string.source_comefrom, status.sourceText));

			contentLayout.addView(view);

			// Tagged so the shared click and long-click listeners can tell which status a row
			// belongs to.
			view.setTag(status);
			view.setOnClickListener(commentClickListener);
			view.setOnLongClickListener(commentLongClickListener);
		}
	}

	/**
	 * Sets the footer's visibility, spinner and text. It is hidden when contentLayout holds at
	 * most one child, such as a lone empty message, or when loading has finished and everything is
	 * loaded. Otherwise it shows the loading text or "see more". It does nothing if initViews has
	 * not created the footer yet.
	 */
	void updateFootState(boolean isloading, boolean loadedAll) {
		if (footView != null) {
			// Callers run this before re-adding the footer, so one child here means a single
			// non-footer view, such as an empty message or a spinner.
			if (contentLayout.getChildCount() <= 1) {
				footView.setVisibility(View.GONE);
			} else {
				footView.setVisibility(View.VISIBLE);

				if (isloading) {
					footProgress.setVisibility(View.VISIBLE);
					footText.setText(getString(R.string.acquiring_data_in_progress));
				} else {
					footProgress.setVisibility(View.GONE);
					if (loadedAll) {
						footView.setVisibility(View.GONE);
					} else {
						footText.setText(getString(R.string.see_more));
					}
				}
			}
		}
	}

	/**
	 * Appends a wrap-content label with 30px extra padding above and below for an empty tab.
	 */
	private void showEmptyText(int resid) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView textView = new TextView(this);
		textView.setLayoutParams(layoutParams);
		textView.setPadding(textView.getPaddingLeft(),
				textView.getPaddingTop() + 30, textView.getPaddingRight(),
				textView.getPaddingBottom() + 30);
		textView.setText(resid);
		contentLayout.addView(textView);
	}

	/**
	 * When this activity's delete request succeeds, the local copy of the status is removed and
	 * the screen closes.
	 */
	void onStatusDeleted(int requestId, Status status) {
		if (!consumePendingRequest(requestId)) {
			return;
		}

		MessageProvider.deleteStatus(this, currentStatus.statusId);
		finish();
	}

	/**
	 * Fills every header view from the status and makes it the current status. A null status is
	 * ignored. It also requests the author's profile when unknown and, for a quoted status,
	 * requests the root status, keeping those request ids in fields.
	 */
	void bindStatus(Status status) {
		if (status == null)
			return;
		this.currentStatus = status;

		infoText.setOnLinkClickListener(new LinkClickListener(this, status));
		// Own statuses never show the follow or message buttons. For other authors, a
		// not-yet-followed author shows follow and a followed author shows message.
		isSelf = BlogApi.getInstance().matchesUser(
				status.user.id, status.user.name, status.user.screenName);
		if (!isSelf && userInfo != null) {
			if (!userInfo.following) {
				followButton.setVisibility(View.VISIBLE);
				messageButton.setVisibility(View.GONE);
			} else {
				followButton.setVisibility(View.GONE);
				messageButton.setVisibility(View.VISIBLE);
			}
		} else {
			followButton.setVisibility(View.GONE);
			messageButton.setVisibility(View.GONE);
		}
		// The profile is requested only once per activity, since userInfo is not cleared in the
		// shown code.
		if (userInfo == null) {
			userRequestId = BlogApi.getInstance().queryByFourStrings(
					status.user.id, null, null, null);
		}

		if (status.user.hasSysTags())
			profileImage.setBadgeResId(R.drawable.talent);
		else
			profileImage.setBadgeResId(0);

		ImageManager.getInstance(this).fetchProfile(null,
				status.user.profileImageUrl, new ImageLoadCallback2(this));

		// The favorite state is shown only through the button label, never through this icon.
		favoriteIcon.setVisibility(View.GONE);
		if (status.favorited) {
			favoriteButton
					.setText(R.string.favourites_cancle);
		} else {
			favoriteButton.setText(R.string.favourites);
		}

		imageLayout.setVisibility(View.GONE);
		imageLoading.setVisibility(View.GONE);
		attachImage.setVisibility(View.GONE);
		// A cached 150dp thumbnail, if any, is shown at once, and then the image is fetched into a
		// 200dp-square bound. All three image views are reset to hidden first, so a status without
		// an image leaves none visible.
		if (!CommonUtils.isEmpty(status.shortLink)) {
			imageLayout.setVisibility(View.VISIBLE);
			imageLoading.setVisibility(View.VISIBLE);
			attachImage.setVisibility(View.VISIBLE);

			final int maxSize = DensityUtils.dipToPx(this, 200.0F);

			int minSize = DensityUtils.dipToPx(this, 150.0F);
			Bitmap cachedBitmap = ImageManager.getInstance(this)
					.getCachedBitmap(status.shortLink, minSize, minSize);
			if (cachedBitmap != null) {
				attachImage.displayBitmap(cachedBitmap);
			}

			ImageManager.getInstance(this).fetchMap(null,
					status.shortLink, maxSize, maxSize,
					new StatuesDetailImageLoadListener(this), false, false);
		}

		venueLayout.setVisibility(View.GONE);
		if (status.hasVenue() || status.hasGeo()) {
			venueLayout.setVisibility(View.VISIBLE);
			StringBuilder builder = new StringBuilder();

			// The venue label falls back from name to address to a generic location-share text.
			if (status.hasVenue()) {
				if (!CommonUtils.isEmpty(status.venue.name))
					builder.append(status.venue.name);
				else if (!CommonUtils.isEmpty(status.venue.address))
					builder.append(status.venue.address);
				else
					builder.append(getString(R.string.location_share));

				venueAddressView.setText(builder.toString());
			} else if (status.hasGeo()) {
				builder.append(getString(R.string.location_share)).append(" ")
						.append(getString(R.string.viewmap));
				venueAddressView.setText(builder.toString());
				locationPrompt.setVisibility(View.GONE);
			}

		}
		retweetIcon.setVisibility(View.GONE);

		titleView.setText(status.user.name);

		// 如果文字为空,转为本地化
		if (status.hasTextLink()
				&& CommonUtils.isEmpty(status.textWithoutLink)) {
			infoText.setText(R.string.share_picture);
		} else {
			// Names from the author's getColumnNames are passed as topics to highlight in the
			// status text.
			HashSet<String> urls = new HashSet<String>();
			String columnNames[] = status.user.getColumnNames();
			if (columnNames != null) {
				for (int i = 0; i < columnNames.length; i++) {
					urls.add(columnNames[i]);
				}
			}
			infoText.setHighlightTopics(urls);
			infoText.setPreviewUrls(status.previewLinkInfos);
			infoText.setText(status.textWithoutLink);
		}

		sourceView.setText(getString(R.string.source_comefrom, status.sourceText));

		// A tappable source is offered only on the matching distribution channel and only when the
		// source text equals the fixed string exactly. Any other source keeps whatever listener
		// the view already has.
		if (!CommonUtils.isEmpty(status.sourceText)
				&& WbApp.isWowChannel()
				&& status.sourceText.equals("\u6c83\u5546\u5e97\u5b9a\u5236\u7248")) {
			sourceView.setOnClickListener(new OpenWoStoreListener(this));
		} else if (!CommonUtils.isEmpty(status.sourceText)
				&& WbApp.isZhihuiyunChannel()
				&& status.sourceText.equals("\u534e\u4e3a\u667a\u6c47\u4e91\u5ba2\u6237\u7aef")) {
			sourceView.setOnClickListener(new OpenHiCloudListener(this));
		}

		sourceView.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.text_time));
		createdAtView.setText(CommonUtils.formatRelativeTime(this,
				status.createdAtMillis));
		createdAtView.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.text_time));
		hideRetweetUserName(status);
		screenNameView.setText("http://weibo.example/" + status.user.screenName);

		// A quoted status gets its own text, image and root-status request. A picture-only quote
		// shows the localized picture text after the quoted user's name.
		if (!CommonUtils.isEmpty(status.rootInReplyToStatusId)) {
			rootReplyLayout.setVisibility(View.VISIBLE);
			if (CommonUtils.isEmpty(status.rootInReplyToTextWithoutLink)
					&& status.hasRootInReplyToTextLink()) {
				rootReplyText.setPrefixedText(status.rootInReplyToUserName,
						getString(R.string.share_picture));
			} else {
				rootReplyText
						.setOnLinkClickListener(new StatuesDetailLinkClickListener(this, status));
				rootReplyText.setPreviewUrls(status.rootInReplyToPreviewLinkInfos);
				String replyText = status.rootInReplyToTextWithoutLink;
				rootReplyText.setPrefixedText(status.rootInReplyToUserName,
						replyText);
			}

			// The quoted image views are reset to hidden before the link check, so a quote without
			// an image shows none.
			rootImageLayout.setVisibility(View.GONE);
			replyImageLoading.setVisibility(View.GONE);
			replyImage.setVisibility(View.GONE);

			if (!CommonUtils.isEmpty(status.rootInReplyToShortLink)) {
				rootImageLayout.setVisibility(View.VISIBLE);
				replyImageLoading.setVisibility(View.VISIBLE);
				replyImage.setVisibility(View.VISIBLE);

				final int maxSize = DensityUtils.dipToPx(this, 200.0F);

				int minSize = DensityUtils.dipToPx(this, 150.0F);
				Bitmap cachedBitmap = ImageManager.getInstance(this)
						.getCachedBitmap(status.rootInReplyToShortLink,
								minSize, minSize);
				if (cachedBitmap != null) {
					replyImage.displayBitmap(cachedBitmap);
				}

				ImageManager.getInstance(this)
						.fetchMap(null, status.rootInReplyToShortLink,
								maxSize, maxSize,
								new StatuesDetailPicLoadListener(this), false, false);
			}
			// The root status is requested even when its text is already shown, and the id is kept
			// in rootRequestId.
			rootRequestId = BlogApi.getInstance().fetchStatus(
					status.rootInReplyToStatusId);
		}

		// The building counter appears only when the first entry's count is positive. Counts above
		// 99 are capped, so 42 shows "42" and 150 shows "99+".
		if (status.rootInReplyToGentieInfos != null
				&& status.rootInReplyToGentieInfos.length > 0
				&& status.rootInReplyToGentieInfos[0].count > 0) {
			if (status.rootInReplyToGentieInfos[0].count <= 99) {
				rootBuildingCountView.setText("" + status.rootInReplyToGentieInfos[0].count);
			} else {
				rootBuildingCountView.setText("99+");
			}

			rootBuildingCountView.setBackgroundDrawable(SkinManager
					.getSkinDrawable(this, R.drawable.building_blog_bg));
			rootBuildingCountView.setTextColor(SkinManager
					.getSkinColorStateList(this, R.color.text_user));
			rootBuildingLayout.setVisibility(View.VISIBLE);

			// The tag stores which status id the shared buildingClickListener should open.
			rootBuildingLayout.setTag(status.rootInReplyToStatusId);
			rootBuildingLayout.setOnClickListener(buildingClickListener);
		} else {
			rootBuildingLayout.setVisibility(View.GONE);
		}

		if (status.gentieInfos != null
				&& status.gentieInfos.length > 0
				&& status.gentieInfos[0].count > 0) {
			if (status.gentieInfos[0].count <= 99) {
				buildingCountView.setText("" + status.gentieInfos[0].count);
			} else {
				buildingCountView.setText("99+");
			}

			buildingCountView.setBackgroundDrawable(SkinManager.getSkinDrawable(
					this, R.drawable.building_blog_bg));
			buildingCountView.setTextColor(SkinManager.getSkinColorStateList(
					this, R.color.text_user));
			buildingLayout.setVisibility(View.VISIBLE);
			// Same rule as the quoted counter, tagged with this status's own id.
			buildingLayout.setTag(status.statusId);
			buildingLayout.setOnClickListener(buildingClickListener);
		} else {
			buildingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * While loading, both relation buttons are hidden behind the arrow spinner. Afterwards the
	 * button matching userInfo.following comes back, and if userInfo is still null both stay
	 * hidden.
	 */
	void setArrowLoading(boolean loading) {
		if (loading) {
			followButton.setVisibility(View.GONE);
			messageButton.setVisibility(View.GONE);
			detailArrowLoading.setVisibility(View.VISIBLE);
			favoriteLoadingFlag = true;
		} else {

			if (userInfo != null) {
				if (userInfo.following) {
					followButton.setVisibility(View.GONE);
					messageButton.setVisibility(View.VISIBLE);
				} else {
					followButton.setVisibility(View.VISIBLE);
					messageButton.setVisibility(View.GONE);
				}
			}
			detailArrowLoading.setVisibility(View.GONE);
			favoriteLoadingFlag = false;
		}
	}

	/**
	 * Returns true only for an id this activity recorded in pendingRequestIds, removing it and
	 * dismissing the progress UI. When the last pending id is removed, favoriteListener is
	 * unregistered, matching the addListener done in onContextItemSelected when the list was
	 * empty. For example, with ids 7 and 9 pending, finishing 7 keeps the listener and finishing 9
	 * removes it.
	 */
	boolean consumePendingRequest(int requestId) {
		boolean processed = pendingRequestIds.contains(requestId);
		if (processed) {
			// 成员方法remove(Object o)和remove(int index).由于pendingRequestIds的泛型为object,此时pendingRequestIds.remove(requestId)会调用remove(int index)
			pendingRequestIds.remove(Integer.valueOf(requestId));
			if (pendingRequestIds.size() == 0) {
				BlogApi.getInstance().removeListener(favoriteListener);
			}
			dismissProgress();
		}
		return processed;

	}

	/**
	 * The label is cleared while the spinner shows. On completion it is rebuilt from
	 * currentStatus.favorited, so it reflects any favorite change applied meanwhile.
	 */
	final void setFavoriteLoading(boolean loading) {
		if (loading) {
			favoriteLoading.setVisibility(View.VISIBLE);
			favoriteButton.setText(null);
			favoriteBusy = true;
		} else {
			favoriteLoading.setVisibility(View.GONE);
			favoriteBusy = false;
			if (currentStatus != null && currentStatus.favorited) {
				favoriteButton
						.setText(R.string.favourites_cancle);
			} else {
				favoriteButton.setText(R.string.favourites);
			}
		}
	}

	/**
	 * Same pattern for the more button: the label is hidden while busy and restored to the fixed
	 * "more" text afterwards.
	 */
	final void setMoreLoading(boolean b) {
		if (b) {
			moreLoading.setVisibility(View.VISIBLE);
			moreButton.setText(null);
			moreBusy = true;
		} else {
			moreLoading.setVisibility(View.GONE);
			moreBusy = false;
			moreButton.setText(R.string.detail_more);
		}
	}

	/**
	 * Looks up and skins every view in the statues_detail layout. It must run after setContentView
	 * and before bindListeners, bindStatus or any tab method, which all dereference these fields.
	 */
	private void initViews() {
		statuesLayout = (FrameLayout) findViewById(R.id.statues_layout);
		shadowTop = (ImageView) findViewById(R.id.imageView1);
		shadowBottom = (LinearLayout) findViewById(R.id.shadow_layout);
		// The shadow drawables are applied for every skin id except 2.
		if (SkinManager.getSkin(this) != 2) {
			shadowTop.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
					R.drawable.tab_shadow));
			shadowBottom.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
					R.drawable.tab_shadow_down));
		}

		profileImage = (ProfileImageView) findViewById(R.id.detail_profileimg);
		attachImage = (MyImageView) findViewById(R.id.detail_attacheimg);
		favoriteIcon = (ImageView) findViewById(R.id.detail_favoritesimg);
		mapIcon = (ImageView) findViewById(R.id.detail_mapinfo_img);
		retweetIcon = (ImageView) findViewById(R.id.detail_retweetimg);
		titleView = (TextView) findViewById(R.id.detail_title);
		infoText = (RichTextView) findViewById(R.id.detail_info);
		titleView.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.text_user));
		infoText.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.detail_text_statues));
		sourceView = (TextView) findViewById(R.id.detail_source);
		createdAtView = (TextView) findViewById(R.id.detail_created_at);
		sourceView.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.text_time));
		createdAtView.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.text_time));
		retweetUserView = (TextView) findViewById(R.id.detail_retweetusername);
		screenNameView = (TextView) findViewById(R.id.detail_screen_name);
		imageLayout = (RelativeLayout) findViewById(R.id.image_layout);
		rootImageLayout = (RelativeLayout) findViewById(R.id.root_image_layout);
		imageLoading = (ProgressBar) findViewById(R.id.loadingphoto);
		replyImageLoading = (ProgressBar) findViewById(R.id.reply_loadingphoto);
		replyImage = (MyImageView) findViewById(R.id.reply_attacheimg);
		rootReplyText = (RichTextView) findViewById(R.id.rootreply_text);
		rootReplyText.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.text_reply));
		rootReplyLayout = (LinearLayout) findViewById(R.id.rootreply);
		rootReplyLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.reply_back));
		rootReplyLayout.setVisibility(View.GONE);
		venueLayout = (LinearLayout) findViewById(R.id.venue_layout);
		venueIcon = (ImageView) findViewById(R.id.venue);
		venueIcon.setImageDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.location_address));
		venueAddressView = (TextView) findViewById(R.id.venue_address);
		venueAddressView.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.text_detail_location));
		locationPrompt = (TextView) findViewById(R.id.location_prompt);
		venueLayout.setVisibility(View.GONE);
		mapIcon = (ImageView) findViewById(R.id.detail_mapinfo_img);
		bannerLayout = (LinearLayout) findViewById(R.id.m1);

		bannerLayout.setBackgroundColor(SkinManager.getSkinColor(
				getApplicationContext(), R.color.statues_detail_banner_bg));
		ImageView banner_buttom_line = (ImageView) findViewById(R.id.banner_buttom_line);
		banner_buttom_line.setBackgroundColor(SkinManager.getSkinColor(
				getApplicationContext(),
				R.color.statues_detail_banner_bottom_line));

		retweetCommentLayout = (LinearLayout) findViewById(R.id.rootreply_retweet_commnet);
		retweetCountView = (TextView) findViewById(R.id.rootreply_retweet_count);
		commentCountView = (TextView) findViewById(R.id.rootreply_comment_count);
		retweetCountView.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.text_time));
		commentCountView.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.text_time));
		retweetCountView.setCompoundDrawablesWithIntrinsicBounds(
				SkinManager.getSkinDrawable(this, R.drawable.icon_retweet), null,
				null, null);
		commentCountView.setCompoundDrawablesWithIntrinsicBounds(
				SkinManager.getSkinDrawable(this, R.drawable.icon_comment), null,
				null, null);
		buttonLayout = (LinearLayout) findViewById(R.id.btn_layout);
		buttonLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.button_back));
		retweetButton = (Button) findViewById(R.id.toolbar_retweet);
		retweetButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.scale_btn_selector));
		retweetButton.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.button_text));

		commentButton = (Button) findViewById(R.id.toolbar_comment);

		commentButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.scale_btn_selector));
		commentButton.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.button_text));

		favoriteButton = (Button) findViewById(R.id.toolbar_favorites);
		favoriteButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.scale_btn_selector));
		favoriteButton.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.button_text));

		favoriteLoading = (ProgressBar) findViewById(R.id.toolbar_favorites_wait);
		moreButton = (Button) findViewById(R.id.toolbar_more);
		moreButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.scale_btn_selector));
		moreButton.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.button_text));
		moreLoading = (ProgressBar) findViewById(R.id.toolbar_more_wait);

		followButton = (ImageButton) findViewById(R.id.btn_add_follow);
		followButton.setImageDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.button_follow_selector));
		messageButton = (ImageButton) findViewById(R.id.btn_message);
		messageButton.setImageDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.button_message_selector));

		detailArrowLoading = (ProgressBar) findViewById(R.id.detail_arrow_more_wait);

		retweetCommentBar = (LinearLayout) findViewById(R.id.lay_retweet_comment);
		tabRadioGroup = (RadioGroup) findViewById(R.id.radioReCo);
		tabRadioGroup.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.small_tab_bk));
		retweetRadio = (RadioButton) findViewById(R.id.radioRetweet);
		commentRadio = (RadioButton) findViewById(R.id.radioComment);
		retweetRadio.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.small_tab_radio));
		commentRadio.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.small_tab_radio));
		// Requests a 32-bit RGBA window format for this screen.
		getWindow().setFormat(PixelFormat.RGBA_8888);
		retweetRadio.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.small_tab_radio_txt_color));
		commentRadio.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.small_tab_radio_txt_color));
		contentLayout = (LinearLayout) findViewById(R.id.re_co_content);
		retweetCommentFrame = (LinearLayout) findViewById(R.id.fram_lay_retweet_comment);
		frameRadioGroup = (RadioGroup) findViewById(R.id.fram_radioReCo);
		frameRadioGroup.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.small_tab_bk));
		frameRetweetRadio = (RadioButton) findViewById(R.id.fram_radioRetweet);
		frameCommentRadio = (RadioButton) findViewById(R.id.fram_radioComment);
		frameRetweetRadio.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.small_tab_radio));
		frameCommentRadio.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.small_tab_radio));
		frameRetweetRadio.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.small_tab_radio_txt_color));
		frameCommentRadio.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.small_tab_radio_txt_color));
		scrollView = (MyScrollView) findViewById(R.id.m2);
		// Scroll position changes go to scrollListener.
		scrollView.setScrollListener(scrollListener);
		scrollView.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.cell_bg_top));
		pullToRefresh = (NPullToFreshContainer) findViewById(R.id.pulltofresh);
		pullToRefresh.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.pullfreshbg));
		// Inflated without a parent, so it can be added to and removed from contentLayout
		// repeatedly.
		footView = LayoutInflater.from(this).inflate(R.layout.foot_loading,
				null);
		footView.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.fresh_back));
		footProgress = (ProgressBar) footView.findViewById(R.id.foot_progress);
		footText = (TextView) footView.findViewById(R.id.foot_text);
		footText.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.button_text));

		buildingLayout = (RelativeLayout) findViewById(R.id.layout_isbuilding);

		rootBuildingLayout = (RelativeLayout) findViewById(R.id.layout_root_isbuilding);

		buildingCountView = (TextView) findViewById(R.id.building_sum);

		rootBuildingCountView = (TextView) findViewById(R.id.root_building_sum);
	}

	/**
	 * Resolves the status to show and binds it. With an id, it scans the cached messages of the
	 * given type and tag for a matching "weiboid" row. Without one, it parses the JSON extra and
	 * takes its id. If neither yields a status, nothing is bound and currentStatus stays null. The
	 * delayed scrollToTop runs in every case.
	 */
	private void loadStatusFromLocal() {

		// This local shadows the field. The field is set only through bindStatus.
		Status currentStatus = null;
		boolean validStatus = false;
		if (!CommonUtils.isEmpty(statusId)) {
			this.cursor = MessageProvider.queryMessages(this, statusType,
					statusTag, null);

			boolean validCursor = false;
			if (cursor != null) {
				// 如果缓存存在，获取
				cursor.moveToPrevious();
				// The scan stops on the first matching row and leaves the cursor positioned there
				// for readStatus.
				while (cursor.moveToNext()) {
					if (statusId.equals(cursor.getString(cursor
							.getColumnIndex("weiboid")))) {
						validCursor = true;
						break;
					}
				}
			}

			if (validCursor) {
				currentStatus = MessageProvider.readStatus(cursor);
				if (currentStatus != null) {
					validStatus = true;
				}
			}
		} else if (statuesString != null) {
			currentStatus = Status.fromJsonPlain(statuesString);
			if (currentStatus != null) {
				statusId = currentStatus.statusId;
				validStatus = true;
			}
		}

		if (validStatus) {
			// 缓存存在，显示缓存中的数据
			bindStatus(currentStatus);
		}

		scrollToTop();
	}

	/**
	 * Reapplies skin drawables and colors to the long-lived views, then calls updateTabs so the
	 * count labels pick up the new link color and the rows are rebuilt with new skin resources.
	 */
	@Override
	public void onSkinChanged(int skin) {
		super.onSkinChanged(skin);

		statuesLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.cell_bg_top));
		venueIcon.setImageDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.location_address));
		shadowTop.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.tab_shadow));
		shadowBottom.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.tab_shadow_down));
		rootReplyLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.reply_back));
		buttonLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.button_back));
		retweetButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.scale_btn_selector));
		commentButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.scale_btn_selector));
		favoriteButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.scale_btn_selector));
		moreButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.scale_btn_selector));

		bannerLayout.setBackgroundColor(SkinManager.getSkinColor(
				getApplicationContext(), R.color.statues_detail_banner_bg));

		tabRadioGroup.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.small_tab_bk));
		frameRadioGroup.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.small_tab_bk));
		frameRetweetRadio.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.small_tab_radio));
		frameCommentRadio.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.small_tab_radio));
		retweetRadio.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.small_tab_radio));
		commentRadio.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.small_tab_radio));

		sourceView.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.text_time));
		createdAtView.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.text_time));
		venueAddressView.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.text_detail_location));
		titleView.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.text_user));
		infoText.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.detail_text_statues));
		rootReplyText.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.text_reply));
		frameRetweetRadio.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.small_tab_radio_txt_color));
		frameCommentRadio.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.small_tab_radio_txt_color));
		retweetRadio.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.small_tab_radio_txt_color));
		commentRadio.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.small_tab_radio_txt_color));
		commentCountView.setCompoundDrawablesWithIntrinsicBounds(
				SkinManager.getSkinDrawable(this, R.drawable.icon_comment), null,
				null, null);
		retweetButton.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.button_text));
		commentButton.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.button_text));
		favoriteButton.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.button_text));
		moreButton.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.button_text));

		updateTabs();
	}

	/**
	 * Schedules StatuesDetailRefreshRunnable 500 ms later on a Handler for the calling thread. It
	 * runs after every local load and from the refresh menu item.
	 */
	@Override
	public void scrollToTop() {
		new Handler().postDelayed(
				new StatuesDetailRefreshRunnable(this), 500L);
	}

	/**
	 * Every operation that hits the server follows one pattern. favoriteListener is registered
	 * when nothing is pending, a progress indicator is shown, and the returned request id is
	 * recorded so consumePendingRequest can match the response. Follow, unfollow, block and
	 * unblock break and fall through to the superclass call, while the other handled items return
	 * true.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_FOLLOW:
			if (pendingRequestIds.size() == 0) {
				BlogApi.getInstance().addListener(favoriteListener);
			}
			showProgress(getResources().getString(R.string.operating));
			pendingRequestIds.add(BlogApi.getInstance().updateByThreeStrings(
					currentStatus.user.id, null, null));
			break;
		case MENU_UNFOLLOW:
			if (pendingRequestIds.size() == 0) {
				BlogApi.getInstance().addListener(favoriteListener);
			}
			showProgress(getResources().getString(R.string.operating));
			pendingRequestIds.add(BlogApi.getInstance().deleteByThreeStrings(
					currentStatus.user.id, null, null));
			break;
		case MENU_AT:
			SendBlogActivity.startNewBlog(this, "@" + currentStatus.user.name
					+ " ", null, null);
			break;
		case MENU_PRIVATE_MESSAGE:
			MessageSessionActivity.launch(this, currentStatus.user.id,
					currentStatus.user.name, currentStatus.user.screenName,
					true);
			break;
		case MENU_BLOCK:
			if (pendingRequestIds.size() == 0) {
				BlogApi.getInstance().addListener(favoriteListener);
			}
			showProgress(getResources().getString(R.string.operating));
			pendingRequestIds.add(BlogApi.getInstance().lookupByTwoNames(
					currentStatus.user.id, null));
			break;
		case MENU_UNBLOCK:
			if (pendingRequestIds.size() == 0) {
				BlogApi.getInstance().addListener(favoriteListener);
			}
			showProgress(getResources().getString(R.string.operating));
			pendingRequestIds.add(BlogApi.getInstance().removeByTwoNames(
					currentStatus.user.id, null));
			break;
		case MENU_FAVORITE:
			if (pendingRequestIds.size() == 0) {
				BlogApi.getInstance().addListener(favoriteListener);
			}
			showProgress(getResources().getString(R.string.favouritesing));
			pendingRequestIds.add(BlogApi.getInstance().queryPageByName(
					currentStatus.statusId));
			return true;

		case MENU_CANCEL_FAVORITE:
			if (pendingRequestIds.size() == 0) {
				BlogApi.getInstance().addListener(favoriteListener);
			}
			showProgress(getResources().getString(R.string.favourites_cancleing));
			pendingRequestIds.add(BlogApi.getInstance().queryTimelineByName(
					currentStatus.statusId));
			return true;
		case MENU_COPY:
			// The copy has the form " @name:text", a newline, and then the fixed prefix plus the
			// root text, which is included only when inReplyToTextWithoutLink is non-empty.
			String copyText = " @" + currentStatus.user.name + ":"
					+ currentStatus.textWithoutLink;

			String nameStr = "微博原文：";
			boolean isInreply = currentStatus.inReplyToTextWithoutLink != null
					&& currentStatus.inReplyToTextWithoutLink.length() > 0;
			String rootInReDesc = isInreply ? nameStr
					+ currentStatus.rootInReplyToTextWithoutLink : "";
			ActivityUtil.copyText(this, copyText + "\n" + rootInReDesc);
			return true;
		case MENU_SHARE:
			ActivityUtil.shareText(this, currentStatus.text);
			return true;
		case MENU_DELETE:
			// Delete shows the spinner on the more button instead of a progress dialog.
			if (pendingRequestIds.size() == 0) {
				BlogApi.getInstance().addListener(favoriteListener);
			}
			setMoreLoading(true);
			pendingRequestIds.add(BlogApi.getInstance().lookupByName(
					currentStatus.statusId));
			return true;
		// The cancel item only closes the menu.
		case MENU_CANCEL:
			return true;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Wiring order matters. Swipe is enabled before the base onCreate, intent extras are read
	 * before loadStatusFromLocal uses them, and views are found and listeners bound before any
	 * status is shown. retweetListener is registered here and removed in onDestroy.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setSwipeEnabled(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statues_detail);
		initTitleBar();

		Intent intent = getIntent();
		statuesString = intent.getStringExtra("statuesString");
		statusId = intent.getStringExtra("id");
		statusType = intent.getIntExtra("type", MessageProvider.DEFAULT_TYPE);
		statusTag = intent.getStringExtra("tag");

		BlogApi.getInstance().addListener(retweetListener);
		initViews();
		bindListeners();

		loadStatusFromLocal();
		if (SettingActivity.isFirstStatusDetail(this)) {
			// The first-time guide shows 300 ms after creation, only on the first detail screen.
			new Handler().postDelayed(new StatuesDetailRunnable(this), 300L);
		}

	}

	/**
	 * Builds the more-button menu only once a status is bound: copy, share, delete for the user's
	 * own status, then cancel. The message-button menu needs the author's profile and offers a
	 * private message only when the author follows the user back.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		if (v.equals(moreButton)) {
			if (currentStatus == null)
				return;
			menu.add(0, MENU_COPY, MENU_COPY, getString(R.string.blog_copy));
			menu.add(0, MENU_SHARE, MENU_SHARE, getString(R.string.blog_share));
			if (currentStatus.user != null
					&& BlogApi.getInstance().matchesUser(
							currentStatus.user.id, currentStatus.user.name,
							currentStatus.user.screenName)) {
				menu.add(0, MENU_DELETE, MENU_DELETE,
						getString(R.string.acc_delete));
			}
			menu.add(0, MENU_CANCEL, MENU_CANCEL, getString(R.string.cancel));
		} else if (v.equals(messageButton) && userInfo != null) {
			menu.add(0, MENU_AT, MENU_AT, getString(R.string.at_it));

			if (userInfo.followedBy) {
				menu.add(0, MENU_PRIVATE_MESSAGE, MENU_PRIVATE_MESSAGE,
						getString(R.string.write_private_msg));
			}
		}

	}

	/**
	 * Ids 900 and 1200 are matched in onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 900, 0, getString(R.string.refresh_info))
				.setIcon(R.drawable.menu_reflash);
		menu.add(0, 1200, 0, getString(R.string.gohome)).setIcon(
				R.drawable.menu_gohome);
		return true;
	}

	/**
	 * Releases what this screen holds: both BlogApi listeners, the cursor and any temp file. It
	 * sets destroyed before the base class tears down.
	 */
	@Override
	protected void onDestroy() {
		BlogApi.getInstance().removeListener(retweetListener);
		BlogApi.getInstance().removeListener(favoriteListener);
		if (cursor != null) {
			cursor.close();
		}
		if (tempFilePath != null) {
			new File(tempFilePath).delete();
			tempFilePath = null;
		}
		System.gc();
		destroyed = true;
		super.onDestroy();
	}

	/**
	 * Refresh reuses the delayed scrollToTop, and home calls goHome. Other ids go to the base
	 * class.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean processed;
		switch (item.getItemId()) {
		case 900:
			processed = true;
			scrollToTop();
			break;

		case 1200:
			processed = true;
			goHome();
			break;
		default:
			processed = super.onOptionsItemSelected(item);
			break;
		}
		return processed;
	}

	/**
	 * Images cleared in onStop are reloaded when the screen returns.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (attachImage != null)
			attachImage.reloadSource();
		if (replyImage != null)
			replyImage.reloadSource();
	}

	/**
	 * The attached and quoted images are released while the screen is not visible and restored in
	 * onResume.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (attachImage != null)
			attachImage.clearImage();
		if (replyImage != null)
			replyImage.clearImage();
	}
}
