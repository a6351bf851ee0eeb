/*
 * Shows a paged list of users tied to one account, loaded through the shared BlogApi and delivered
 * back to PersonListCallback, which onCreate registers and onDestroy removes. onCreate reads the
 * intent extras, builds the title bar and then the list with its footer, and sends the first page
 * request. loadUsers lets a request start only while searchRequestId is -1, and onUsersLoaded
 * turns each page's cursors into the paging state that the footer row uses. Tapping a person
 * either returns the name as the activity result or opens that user's profile, depending on the
 * type.
 */
package com.netease.wb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.comment.User;
import com.netease.comment.UserPage;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.image.DensityUtils;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.BadgeView;

public class PersonListActivity extends ActivityBase implements AdapterView.OnItemClickListener {
	/**
	 * Intent extra keys shared by the two launch helpers and onCreate; the helpers skip null or
	 * empty strings, so onCreate reads null for those keys.
	 */
	final public static String KEY_USER_NAME = "user_name";

	final public static String KEY_USER_ID = "user_id";
	
	final public static String KEY_USER_SCREEN_NAME = "user_screen_name";

	final public static String KEY_TYPE = "type";

	final public static String KEY_INI_SELECTED = "iniSelected";
	
	private String userDisplayName;
	
	private String userName = "";
	
	private String userScreenName;
	
	private String userId;

    final public static int REQUEST_CODE = 4;

    /**
     * Values for KEY_TYPE: FRIENDS and FOLLOWED load followers and every other type loads friends,
     * while SELECT and FOLLOWED return the tapped name instead of opening a profile.
     */
    final public static int TYPE_DEFAULT = 0;

	final public static int TYPE_FRIENDS = 1;

	final public static int TYPE_SELECT = 2;

	final public static int TYPE_FOLLOWED = 3;

	private int personType;

	/**
	 * Row to scroll to once a page arrives; onCreate sets it from KEY_INI_SELECTED with -1 as the
	 * default, and onUsersLoaded resets it to -1 after one scroll.
	 */
	private int selectedIndex = 0;

	public static void launchForResult(Activity activity, String userName, String userId, String userScreenName, int requestCode, int type) {
        Intent intent = new Intent(activity, PersonListActivity.class);
        if (null != userName && userName.length() > 0)
            intent.putExtra(PersonListActivity.KEY_USER_NAME, userName);
       if (null != userId && userId.length() > 0)
           intent.putExtra(PersonListActivity.KEY_USER_ID, userId);
       if (null != userScreenName && userScreenName.length() > 0)
           intent.putExtra(PersonListActivity.KEY_USER_SCREEN_NAME, userScreenName);
       intent.putExtra(PersonListActivity.KEY_TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launch(Context context, String userName, String userId, String userScreenName, int type, int selected) {
		Intent intent = new Intent(context, PersonListActivity.class);
		if (null != userName && userName.length() > 0)
			intent.putExtra(PersonListActivity.KEY_USER_NAME, userName);
		if (null != userId && userId.length() > 0)
			intent.putExtra(PersonListActivity.KEY_USER_ID, userId);
		if (null != userScreenName && userScreenName.length() > 0)
			intent.putExtra(PersonListActivity.KEY_USER_SCREEN_NAME, userScreenName);
		intent.putExtra(PersonListActivity.KEY_TYPE, type);
        intent.putExtra(PersonListActivity.KEY_INI_SELECTED, selected);
		context.startActivity(intent);
	}

	private LinearLayout headerView;

	private TextView titleLeft;

	private TextView titleMiddle;

	private TextView titleRight;

	ListView listView;

	LinearLayout searchHead;

	EditText searchEdit;

	BadgeView clearBadge;

	boolean isResumed = true;

	/**
	 * -1 means no list request is outstanding; loadUsers stores the id returned by BlogApi here.
	 */
	short searchRequestId = -1;

	private View footerView;

	private ProgressBar footerProgress;

	private TextView footerText;

	/**
	 * Set when a page comes back null or empty, or when the next offset is not positive; it hides
	 * the footer and makes footer taps do nothing.
	 */
	private boolean noMoreData = false;

	PersonListAdapter adapter;

	private int pageOffset = 0;

    private int totalCount = 0;

	int pageNumber;

	private int nextOffset = 0;

	private void initData() {
	}

	/**
	 * A fresh tag holding the user's id, screen name and follow state serves as the lookup key,
	 * because findViewWithTag compares tags with equals. When a matching button is visible, its
	 * row position moves from the old tag to the new one, and the adapter's person is updated so
	 * that rebinding shows the same state. The button then switches between the gray cancel look
	 * and the green follow look. If no visible button matches, neither the view nor the adapter
	 * changes.
	 */
	void updateFollowButton(User followParam) {
		dismissProgress();
		// 只更新列表中对应的item
		FollowItemTag followParam1 = new FollowItemTag();
		followParam1.userId = followParam.id;
		followParam1.screenName = followParam.screenName;
		followParam1.following = followParam.following;
		TextView followButton = (TextView) listView.findViewWithTag(followParam1);
		if (followButton != null) {
			followButton.setTextColor(SkinManager.getSkinColorStateList(
					this, R.color.button_add_text));
			adapter.getPerson(((FollowItemTag) followButton.getTag()).position).following = followParam1.following;
			followParam1.position = ((FollowItemTag) followButton.getTag()).position;
			followButton.setTag(followParam1);
			if (followParam1.following) {
				followButton.setBackgroundDrawable(SkinManager.getSkinDrawable(
						this, R.drawable.button_gray_selector));
				followButton.setText(R.string.cancel_follow);
			} else {
				followButton.setBackgroundDrawable(SkinManager.getSkinDrawable(
						this, R.drawable.button_green_selector));
				followButton.setText(R.string.add_follow);
			}
		}
	}

	/**
	 * A null or empty page marks the end before the footer is redrawn, so the footer hides. Both
	 * cursors are parsed with Integer.valueOf, which throws NumberFormatException on non-numeric
	 * text; a nextCursor of "30" makes the next footer tap ask for offset 30.
	 */
	void onUsersLoaded(UserPage result) {
		noMoreData = false;
		if (null == result.users) {
			noMoreData = true;
		} else if (result.users.length == 0) {
			noMoreData = true;
		}
		updateFooter(false);
        totalCount = Integer.valueOf(result.previousCursor);
        nextOffset = Integer.valueOf(result.nextCursor);
		adapter.setPersons(result.users);
		// 重新过滤
		adapter.filter(searchEdit.getText().toString());
        // Index 0 never scrolls because the list already starts there; an index past this page's
        // users stays pending.
        if(selectedIndex > 0 && result.users != null && selectedIndex < result.users.length) {
            listView.setSelection(selectedIndex);
            selectedIndex = -1;
        }
	}

	@Override
	public void refresh() {
		// If searchRequestId is not -1, loadUsers starts nothing, and the cleared list stays
		// empty.
		adapter.clear();
		loadUsers(userId, userScreenName, 0, getString(R.string.waiting_prompt));
	}

	/**
	 * Both modes go through searchRequestId, so only one load runs at a time. Friends and followed
	 * lists load the user's followers; every other type loads whom the user follows.
	 */
	private void loadUsers(String userId, String userName, int offset, String msg) {
		if (searchRequestId == -1) {
			updateFooter(true);
			if ((CommonUtils.isEmpty(userId) && CommonUtils.isEmpty(userName)))
				return;
			if (TYPE_FRIENDS == personType || TYPE_FOLLOWED == personType) {
				searchRequestId = BlogApi.getInstance().requestFollowers(userId, userName, offset);
			} else {
				searchRequestId = BlogApi.getInstance().requestFriends(userId, userName, offset);
			}
		}
	}

	/**
	 * Hides the progress dialog and the footer spinner; the toast appears only while isResumed,
	 * which onPause and onResume toggle.
	 */
	final void showError(String message) {
		dismissProgress();
		updateFooter(false);
		if (isResumed) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Needs personType and userName from onCreate. The title formats userName with a followed or a
	 * friends pattern chosen by type, and the search hint is the search label followed by that
	 * title.
	 */
	private void initTitleView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.title_person, null, false);
		setTitleView(view, true);
		headerView = (LinearLayout) findViewById(R.id.base_header);
		titleLeft = (TextView) findViewById(R.id.head_title_left);
		titleMiddle = (TextView) findViewById(R.id.head_title_middle);
		titleRight = (TextView) findViewById(R.id.head_title_right);
		searchHead = (LinearLayout) findViewById(R.id.search_head);
		searchHead.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.title_back));
		
		searchEdit = (EditText) findViewById(R.id.edit_SearchKeyword);
		searchEdit.setBackgroundDrawable(CommonUtils.getDrawableById(
				PersonListActivity.this, R.drawable.edit_search));
		clearBadge = new BadgeView(this, searchEdit);
		clearBadge.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.banner_close));
		clearBadge.setPosition(6);
		clearBadge.setMargin(DensityUtils.dipToPx(this, 3.0F));
		clearBadge.setOnClickListener(new ClearSearchClickListener(this));
		
		String hint = getString(R.string.search);
		if(TYPE_FRIENDS==personType || TYPE_FOLLOWED == personType){
			userDisplayName = getString(R.string.user_followed_title_format, userName);
			hint = hint + userDisplayName;
		}else{
			userDisplayName = getString(R.string.user_friends_title_format, userName);
			hint = hint + userDisplayName;
		}		
		titleLeft.setOnClickListener(new SearchActionClickListener(this));
		titleMiddle.setText(userDisplayName);
		searchEdit.setHint(hint);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		titleRight.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.title_search_selector));
		titleRight.setOnClickListener(new ShowSearchBarClickListener(this));
	}

	/**
	 * headerView and titleLeft come from initTitleView, so that method has to run first. The footer
	 * stays GONE until the first load sets its state.
	 */
	private void initListView() {
		listView = (ListView) findViewById(R.id.selectpersontimeline);
		listView.setDivider(null);
		listView.setSelector(SkinManager.getSkinDrawable(this,
				R.drawable.list_selector));
		listView.setBackgroundColor(SkinManager.getSkinColor(this, R.color.bg));
		footerView = LayoutInflater.from(this).inflate(R.layout.foot_loading,
				null);
		footerView.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.fresh_back));
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.foot_progress);
		footerText = (TextView) footerView.findViewById(R.id.foot_text);
		footerText.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.button_text));
		headerView.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.title_back));
		// Black and dark skins hide the left home button and pad the middle title 15 pixels; other
		// skins show the button with no padding. onSkinChanged repeats this check.
		if (titleLeft != null) {
			int skin = SkinManager.getSkin(this);
			if (SkinManager.getStylePrefix(skin) == "skin_black_"
					|| SkinManager.getStylePrefix(skin) == "skin_dark_") {
				titleLeft.setVisibility(View.GONE);
				titleMiddle.setPadding(15, 0, 0, 0);
			} else {
				titleLeft.setVisibility(View.VISIBLE);
				titleMiddle.setPadding(0, 0, 0, 0);
			}
			titleLeft.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
					R.drawable.title_btn_home_selector));
		}
	}

	@Override
	public void onSkinChanged(int newSkin) {
		super.onSkinChanged(newSkin);
		// Makes the adapter rebind its visible rows so they pick up the new skin; the lines below
		// repeat the skinning done in init.
		adapter.notifyDataSetChanged();
		footerView.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.fresh_back));
		listView.setSelector(SkinManager.getSkinDrawable(this,
				R.drawable.list_selector));
		listView.setBackgroundColor(SkinManager.getSkinColor(this, R.color.bg));
		titleRight.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.title_search_selector));
		searchHead.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
				R.drawable.title_back));
		footerText.setTextColor(SkinManager.getSkinColorStateList(this,
				R.color.button_text));
		if (titleLeft != null) {
			int skin = SkinManager.getSkin(this);
			if (SkinManager.getStylePrefix(skin) == "skin_black_"
					|| SkinManager.getStylePrefix(skin) == "skin_dark_") {
				titleLeft.setVisibility(View.GONE);
				titleMiddle.setPadding(15, 0, 0, 0);
			} else {
				titleLeft.setVisibility(View.VISIBLE);
				titleMiddle.setPadding(0, 0, 0, 0);
			}
			titleLeft.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
					R.drawable.title_btn_home_selector));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The init methods find views with findViewById, so setContentView has to come first. A
		// null intent finishes the activity without building anything.
		setContentView(R.layout.person_list);
		Intent intent = getIntent();
		if(intent != null) {
			userName = intent.getStringExtra(KEY_USER_NAME);
			userId = intent.getStringExtra(KEY_USER_ID);
			userScreenName = intent.getStringExtra(KEY_USER_SCREEN_NAME);
			personType = intent.getIntExtra(KEY_TYPE, TYPE_DEFAULT);
            selectedIndex = intent.getIntExtra(KEY_INI_SELECTED, -1);
			initTitleView();
			initListView();
			listView.setOnItemClickListener(this);
			adapter = new PersonListAdapter(this, this, personType);
			listView.setAdapter(adapter);
			// The first request passes userScreenName as the name, while the title shows userName.
			loadUsers(userId, userScreenName, 0 ,getString(R.string.waiting_prompt));
			initData();
			BlogApi.getInstance().addListener(dataListener);
		}else{
		  finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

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
		super.onDestroy();
		BlogApi.getInstance().removeListener(dataListener);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// With nextOffset 30, pageOffset becomes 30, the message shows page 30/30+1 = 2, and
		// loadUsers asks from offset 30. A nextOffset of 0 or less marks the end, hides the footer
		// and shows a toast instead.
		if (footerView.equals(view)) {
			if (!noMoreData) {
				pageOffset = nextOffset;
				if (pageOffset <= 0) {
					noMoreData = true;
					updateFooter(false);
					Toast.makeText(this, getString(R.string.list_to_last),
							Toast.LENGTH_SHORT).show();
				} else {
					String msg = getString(R.string.get_data_pages,
							pageOffset / 30 + 1);
					loadUsers(userId, userScreenName, pageOffset, msg);
				}
			}
		} else {
			User p = adapter.getPerson(position);
			// These two types return the tapped name with a trailing space under KEY_USER_NAME and
			// close; other types open the profile.
			if (TYPE_SELECT == personType || TYPE_FOLLOWED == personType ) {				
				Intent data = new Intent();
				data.putExtra(KEY_USER_NAME, p.name+" ");
				setResult(RESULT_OK, data);
				finish();
			} else {
				UserInfoActivity.start(this, p.name, p.id, p.screenName);
			}
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 900:
			refresh();
			break;
		case 1000:
			listView.setSelection(0);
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
	protected void onPause() {
		super.onPause();
		isResumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
	}

	@Override
	protected void onSearchKey() {
		// The hardware search key acts like a tap on the right title button.
		titleRight.performClick();
	}

	private MessageDispatcher dataListener = new PersonListCallback(this);
	
	/**
	 * The null check covers calls made before initListView creates the footer. When loading, the
	 * spinner shows with the waiting text; otherwise the spinner hides and the footer either
	 * offers more or, if noMoreData is set, disappears along with its divider. So noMoreData must
	 * be set before a call with false.
	 */
	private void updateFooter(boolean isLoading) {
		if (footerView != null) {
			footerView.setVisibility(View.VISIBLE);
			listView.setFooterDividersEnabled(true);
			if (isLoading) {
				footerProgress.setVisibility(View.VISIBLE);
				footerText.setText(getString(R.string.waiting_prompt));
			} else {
				footerProgress.setVisibility(View.GONE);
				if(noMoreData){
					footerView.setVisibility(View.GONE);
					listView.setFooterDividersEnabled(false);
				}else{
					footerText.setText(getString(R.string.see_more));
				}
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(searchHead.getVisibility()==View.VISIBLE && event.getKeyCode()==KeyEvent.KEYCODE_BACK) {// 搜索栏可见时，返回键只收起搜索栏
			// Only key-down hides and animates the bar and clears the text, but both down and up
			// return true, so the base class never sees this back press and the activity stays
			// open.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				searchHead.setVisibility(View.GONE);
				Animation anim = AnimationUtils.loadAnimation(this,
						R.anim.push_up_out);
				searchHead.startAnimation(anim);
				searchEdit.setText("");
			}
			return true;
		}else{			
			return super.dispatchKeyEvent(event);
		}
	}
}
