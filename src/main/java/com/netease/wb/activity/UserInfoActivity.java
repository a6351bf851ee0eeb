/*
 * Shows a user's profile screen: a two-page header (summary and details), a tab bar for statuses,
 * columns, following, followers and favourites, and a toolbar for follow, block, group and message
 * actions. onCreate reads the target user from the Intent, registers netCallback with BlogApi,
 * fires the profile request and posts UserInfoReloadTask; the network callbacks come back through
 * the static forwarders into bindUser, renderStatuses, renderUsers and friends. Each tab's content
 * layout uses its view tag as the count of rendered items, and the *RequestId fields hold -1 while
 * no request is pending. Every piece of fetched data is written through saveData to a per-user
 * cache that loadFromCache replays. onSkinChanged re-applies theme colors and drawables to every
 * view, including rows already rendered.
 */
package com.netease.wb.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.comment.NamedEntity;
import com.netease.comment.Status;
import com.netease.comment.User;
import com.netease.comment.UserDetail;
import com.netease.comment.UserPage;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.GroupCallback;
import com.netease.wb.blog.GroupDialog;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.image.DensityUtils;
import com.netease.wb.image.ImageManager;
import com.netease.wb.provider.MessageProvider;
import com.netease.wb.skin.SkinChangeListener;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.MyEmptyViews;
import com.netease.wb.widget.MyRadioGroup;
import com.netease.wb.widget.OverScrollView;
import com.netease.wb.widget.ProfileImageView;
import com.netease.wb.widget.NotificationCallback;
import com.netease.wb.widget.RectCallback;
import com.netease.wb.widget.RichTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity and listener hub for one profile. Its fields are shared with the many small listener
 * and callback classes it creates with `this`, so most members are package-private rather than
 * private.
 */
public class UserInfoActivity extends ActivityBase implements OnClickListener, GroupCallback, SkinChangeListener {
    /**
     * Message codes exposed as public constants; this class only declares them.
     */
    public static final int MSG_UPDATE_SETTING = 5;
    /**
     * Intent extra keys; start, startWithTab and createIntent write them and onCreate reads them
     * back.
     */
    private static final String EXTRA_USER_NAME = "user_name";
    private static final String EXTRA_USER_ID = "user_id";
    private static final String EXTRA_USER_SCREEN_NAME = "user_screen_name";
    private static final String EXTRA_TAB_INDEX = "tab_index";
    /**
     * Tab ids taken by selectTab and EXTRA_TAB_INDEX; 1 through 5 map to the status, column,
     * following, follower and favourite radios in that order.
     */
    public static final int TAB_BLOG = 1;
    public static final int TAB_MICROCOLUMN = 2;
    public static final int TAB_FOLLOW = 3;
    public static final int TAB_FOLLOWED = 4;
    public static final int TAB_FAVORITE = 5;
    public static final int MSG_FLAG_PRIMARY = 1;
    public static final int MSG_FLAG_SECONDARY = 2;
    public static final int MSG_RELOAD_ALL = 3;
    public static final int MSG_UPDATE_FOLLOW = 4;
    RelativeLayout userDetailTopLayout;
    LayoutInflater layoutInflater;

    OverScrollView scrollView;
    ProfileImageView profileImage;
    private TextView userName;// 用户昵称
    private ImageView genderIcon;// 性别图标
    private LinearLayout descriptionLayout;//简介layout
    private TextView descriptionText;//简介
    private LinearLayout talentLayout;//达人view
    private LinearLayout otherInfoLayout;
    private TextView editInfoButton;// 编辑
    private TextView seeDetailInfo;
    private TextView locationCity;// 显示城市
    private TextView backToSeeSimple;
    private TextView seeDetailInfoTwo;
    private TextView backToSeeSimpleTwo;
    private TextView followButton;

    private ProgressBar followWait;
    private TextView followText;
    LinearLayout followedContent;
    LinearLayout favoriteContent;
    LinearLayout infoContent;

    LinearLayout netErrContent;
    private LinearLayout nullContent;// 显示没有内容
    private LinearLayout userInfoShadow;

    private LinearLayout toolbarLayout;
    private Button atItButton;
    private Button groupButton;
    private Button blackButton;
    private Button backToMainButton;
    private ProgressBar blackWait;
    private TextView talentLabel1;
    private TextView talentLabel2;
    private TextView talentLabel3;

    /**
     * Status arrays last replayed from the cache by loadFromCache.
     */
    Status[] blogItems;
    Status[] microItems;
    Status[] favoriteItems;

    /**
     * Cached follower and following pages, set only when loadFromCache finds a page whose users
     * array is non-null.
     */
    UserPage befollowedPage;
    UserPage followPage;

    /**
     * Id returned by the last follow/unfollow call in onClick.
     */
    int followRequestId;

    /**
     * Identity of the viewed user. It is seeded from the Intent or the current account in onCreate
     * and overwritten by bindUser once the profile arrives.
     */
    String userName2;
    String screenName;
    User userInfo;

    /**
     * Real tab bar inside the scroll view; the frame* radios further down are a floating copy that
     * updateFrameRadio keeps in step with it.
     */
    MyRadioGroup tabGroup;
    RadioButton blogRadio;
    RadioButton microRadio;
    RadioButton followRadio;
    RadioButton followedRadio;
    RadioButton favoriteRadio;

    /**
     * Floating tab bar outside the scroll view, shown when the real bar has scrolled past the top
     * edge.
     */
    private RelativeLayout frameRadioLayout;
    private MyRadioGroup frameRadioGroup;
    RadioButton frameBlogRadio;
    RadioButton frameFollowRadio;
    RadioButton frameMicroRadio;
    RadioButton frameFollowedRadio;
    RadioButton frameFavoriteRadio;

    /**
     * Tab content containers. Each one's tag is an Integer holding how many items are rendered in
     * it, and initViews sets it to 0.
     */
    LinearLayout blogContent;
    LinearLayout microContent;
    LinearLayout followContent;

    private MyEmptyViews emptyViews;

    /**
     * Group names the user belongs to, filled from the cache in loadFromCache; it must exist
     * before that runs.
     */
    HashSet loadedNames;
    int pendingTab;

    /**
     * In-memory copy of the persisted UserDetail. saveData creates it lazily and rewrites the
     * whole thing on every update.
     */
    private UserDetail userCache;

    ViewPager pager;
    // 每个Pager中使用的数据
    List pageViews;
    private LayoutInflater pageInflater;
    private RelativeLayout pageOne;
    private LinearLayout pageTwo;
    /**
     * Bottom action popup. It is reused only to detect and dismiss a showing instance; each new
     * show builds a fresh one.
     */
    PopupWindow actionPopup;

    /**
     * Page-size threshold. Lists whose total exceeds it get a first page of 10 and a "see more"
     * footer; otherwise up to 15 are requested and all are shown.
     */
    private final int pageLimit = 15;
    /**
     * Relationship flags copied from the User in bindUser and onUserRefreshed, and read by the
     * follow button, the toolbar and the popup.
     */
    private boolean isFollowed = false;
    boolean isInBlack = false;
    private boolean isFollowedBy = false;
    String userId = "";
    /**
     * False between onPause and the next onResume. It gates the error toast and decides whether
     * onResume posts ListRefreshRunnable.
     */
    boolean isActive = true;

    /**
     * Id of the profile request, -1 until loadUserInfo sends one.
     */
    short requestId = -1;
    boolean isSelf = false;
    /**
     * Per-tab request ids. -1 means no request has been issued for that tab, and refreshTabContent
     * only sends one when the id is -1 and the tab's item count is 0.
     */
    int blogRequestId = -1;
    int microRequestId = -1;
    int followListRequestId = -1;
    int followedRequestId = -1;
    int favoriteRequestId = -1;

    /**
     * Lets loadFromCache jump to the columns tab only on the first load.
     */
    boolean firstLoad = true;

    /**
     * Section keys for saveData; the numbers match its switch cases.
     */
    private final int MODE_USER = 0;
    private final int MODE_FOLLOW = 1;
    private final int MODE_BEFOLLOWED = 2;
    private final int MODE_BLOGS = 3;
    private final int MODE_MICRO_COLUMNS = 4;
    private final int MODE_COLLECTIONS = 5;

    /**
     * Listener objects built once and reused, so the same instance can be unset and re-set, as
     * updateFrameRadio does with frameCheckedListener, and checked for registration, as onCreate
     * does with settingObserver.
     */
    private OnClickListener titleRefreshListener = new ReloadClickListener(this);

    private NotificationCallback dismissCallback = new ReloadCallback(this);
    private RadioGroup.OnCheckedChangeListener frameCheckedListener = new UserInfoRadioListener(this);
    private MessageDispatcher netCallback = new UserInfoNetCallback(this);
    private OnClickListener quickRetweetListener = new RetweetClickListener2(this);
    List itemList = new ArrayList();
    /**
     * Quick-retweet entries waiting on the retweet listener; this class only creates the list.
     */
    List<RetweetEntry> pendingRetweets = new ArrayList<RetweetEntry>();
    int scrollPosition;
    private BrowseModeChangeListener settingObserver = new RefreshCallback(this);
    private OnLongClickListener itemLongClickListener = new LongClickMenuListener(this);
    private OnClickListener itemClickListener = new StatusDetailClickListener(this);
    private OnClickListener userClickListener = new UserClickListener(this);
    private RectCallback scrollListener = new ViewSizeChangeListener(this);
    /**
     * Re-entrancy guards. While true, the block and follow buttons ignore taps until
     * setBlackLoading or setFollowLoading clears them.
     */
    private boolean blackLoading = false;
    private boolean followLoading = false;

    /**
     * Options-menu item ids used by onCreateOptionsMenu and onOptionsItemSelected.
     */
    final static int ACTION_RELOAD = 900;
    final static int ACTION_GOTOP = 1000;

    /**
     * Looks up and skins every view; it must run after setContentView and before bindListeners.
     * Header views are found inside the two inflated pager pages, not through the activity,
     * because those pages are not part of the activity's layout when this runs.
     */
    private void initViews() {
        int redColor = SkinManager.getSkinColor(this, R.color.rgback_red);
        pager = (ViewPager) findViewById(R.id.viewpager);
        pageInflater = getLayoutInflater();
        // The pages are inflated without a parent; the pager adapter is handed them through
        // pageViews.
        pageOne = (RelativeLayout) pageInflater.inflate(R.layout.mainpageone, null);
        pageTwo = (LinearLayout) pageInflater.inflate(R.layout.mainpagetwo, null);
        pageViews = new ArrayList();
        pageViews.add(pageOne);
        pageViews.add(pageTwo);
        UserInfoPagerAdapter pagerAdapter = new UserInfoPagerAdapter(this);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new UserInfoPageChangeListener(this));
        // mainpagetwo上的东西
        seeDetailInfoTwo = (TextView) pageTwo.findViewById(R.id.see_detail_info_two);
        seeDetailInfoTwo.setOnClickListener(new FirstTabClickListener(this));
        backToSeeSimpleTwo = (TextView) pageTwo.findViewById(R.id.back_to_see_simple_two);
        backToSeeSimpleTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.topback));
        backToSeeSimpleTwo.setOnClickListener(new UserInfoBackListener(this));
        int bgColor = SkinManager.getSkinColor(this, R.color.bg);
        scrollView = (OverScrollView) findViewById(R.id.my_scroll_view);
        scrollView.setBackgroundColor(bgColor);
        descriptionLayout = (LinearLayout) pageTwo.findViewById(R.id.lay_description);
        descriptionText = (TextView) pageTwo.findViewById(R.id.userinfo_description);
        userDetailTopLayout = (RelativeLayout) pageOne.findViewById(R.id.user_detail_top_layout);
        backToSeeSimple = (TextView) pageOne.findViewById(R.id.back_to_see_simple);
        backToSeeSimple.setBackgroundDrawable(getResources().getDrawable(R.drawable.topback));
        talentLayout = (LinearLayout) pageOne.findViewById(R.id.userinfo_talent_user);
        otherInfoLayout = (LinearLayout) pageOne.findViewById(R.id.other_info);
        followText = (TextView) pageOne.findViewById(R.id.follow_text);

        followButton = (TextView) pageOne.findViewById(R.id.userinfo_follwed);

        followWait = (ProgressBar) pageOne.findViewById(R.id.userinfo_follwed_wait);
        editInfoButton = (TextView) pageOne.findViewById(R.id.edit_info);
        editInfoButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_edit));
        editInfoButton.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_add_text));

        profileImage = (ProfileImageView) pageOne.findViewById(R.id.userinfo_profileimg);
        userName = (TextView) pageOne.findViewById(R.id.userinfo_name);
        genderIcon = (ImageView) pageOne.findViewById(R.id.userinfo_screen_name);
        seeDetailInfo = (TextView) pageOne.findViewById(R.id.see_detail_info);
        seeDetailInfo.setBackgroundDrawable(getResources().getDrawable(R.drawable.nextpage));
        seeDetailInfo.setOnClickListener(new UserInfoSwitchTabListener(this));
        backToSeeSimple.setOnClickListener(new BackClickListener2(this));

        // uer_info_new上的东西

        infoContent = (LinearLayout) pageTwo.findViewById(R.id.info_content);
        locationCity = (TextView) pageTwo.findViewById(R.id.location_city);
        userInfoShadow = (LinearLayout) findViewById(R.id.userinfo_shadow);

        netErrContent = (LinearLayout) findViewById(R.id.neterr_content);

        tabGroup = (MyRadioGroup) findViewById(R.id.radio_group);
        tabGroup.setBackgroundColor(redColor);
        blogRadio = (RadioButton) findViewById(R.id.radio_blog);
        microRadio = (RadioButton) findViewById(R.id.radio_microclumn);
        followRadio = (RadioButton) findViewById(R.id.radio_follow);
        followedRadio = (RadioButton) findViewById(R.id.radio_followed);
        favoriteRadio = (RadioButton) findViewById(R.id.radio_favorite);

        blogRadio.setTextColor(SkinManager.getSkinColorStateList(this, R.color.small_tab_radio_txt_color));
        microRadio.setTextColor(SkinManager.getSkinColorStateList(this, R.color.small_tab_radio_txt_color));
        followRadio.setTextColor(SkinManager.getSkinColorStateList(this, R.color.small_tab_radio_txt_color));
        followedRadio.setTextColor(SkinManager.getSkinColorStateList(this, R.color.small_tab_radio_txt_color));
        favoriteRadio.setTextColor(SkinManager.getSkinColorStateList(this, R.color.small_tab_radio_txt_color));

        frameRadioLayout = (RelativeLayout) findViewById(R.id.frame_radio);
        frameRadioGroup = (MyRadioGroup) findViewById(R.id.fram_radio_group);
        frameRadioGroup.setBackgroundColor(redColor);
        frameBlogRadio = (RadioButton) findViewById(R.id.fram_radio_blog);
        frameMicroRadio = (RadioButton) findViewById(R.id.fram_radio_microclumn);
        frameFollowRadio = (RadioButton) findViewById(R.id.fram_radio_follow);
        frameFollowedRadio = (RadioButton) findViewById(R.id.fram_radio_followed);
        frameFavoriteRadio = (RadioButton) findViewById(R.id.fram_radio_favorite);

        frameBlogRadio.setTextColor(SkinManager.getSkinColorStateList(this, R.color.small_tab_radio_txt_color));
        frameMicroRadio.setTextColor(SkinManager.getSkinColorStateList(this, R.color.small_tab_radio_txt_color));
        frameFollowRadio.setTextColor(SkinManager.getSkinColorStateList(this, R.color.small_tab_radio_txt_color));
        frameFollowedRadio.setTextColor(SkinManager.getSkinColorStateList(this, R.color.small_tab_radio_txt_color));
        frameFavoriteRadio.setTextColor(SkinManager.getSkinColorStateList(this, R.color.small_tab_radio_txt_color));

        blogContent = (LinearLayout) findViewById(R.id.content_blog);
        blogContent.setBackgroundColor(bgColor);
        // The tag must start as an Integer: refreshTabContent and refreshTabCounts unbox it
        // directly, and a null tag would throw.
        blogContent.setTag(new Integer(0));

        microContent = (LinearLayout) findViewById(R.id.content_microclunm);
        microContent.setTag(new Integer(0));
        microContent.setBackgroundColor(bgColor);

        followContent = (LinearLayout) findViewById(R.id.content_follow);
        followContent.setTag(new Integer(0));
        followContent.setBackgroundColor(bgColor);

        followedContent = (LinearLayout) findViewById(R.id.content_followed);
        followedContent.setTag(new Integer(0));
        followedContent.setBackgroundColor(bgColor);

        favoriteContent = (LinearLayout) findViewById(R.id.content_favorite);
        favoriteContent.setTag(new Integer(0));
        favoriteContent.setBackgroundColor(bgColor);

        toolbarLayout = (LinearLayout) findViewById(R.id.lay_toobar);
        toolbarLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.button_back));

        atItButton = (Button) findViewById(R.id.toolbar_at_it);
        atItButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.scale_btn_selector));
        atItButton.setOnClickListener(this);

        groupButton = (Button) findViewById(R.id.toolbar_group);
        groupButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.scale_btn_selector));
        groupButton.setOnClickListener(this);

        blackButton = (Button) findViewById(R.id.toolbar_black);
        blackButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.scale_btn_selector));
        blackButton.setOnClickListener(this);
        blackWait = (ProgressBar) findViewById(R.id.toolbar_black_wait);

        backToMainButton = (Button) findViewById(R.id.back_to_main);
        backToMainButton.setOnClickListener(this);
        backToMainButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.scale_btn_selector));

        atItButton.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));
        groupButton.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));
        blackButton.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));
        backToMainButton.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));

        talentLabel1 = (TextView) talentLayout.findViewById(R.id.talent_lable_1);
        talentLabel2 = (TextView) talentLayout.findViewById(R.id.talent_lable_2);
        talentLabel3 = (TextView) talentLayout.findViewById(R.id.talent_lable_3);
        talentLabel1.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.i_back));
        talentLabel2.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.i_back));
        talentLabel3.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.i_back));

        talentLabel1.setTextColor(SkinManager.getSkinColorStateList(this, R.color.text_label));
        talentLabel2.setTextColor(SkinManager.getSkinColorStateList(this, R.color.text_label));
        talentLabel3.setTextColor(SkinManager.getSkinColorStateList(this, R.color.text_label));

        // Shared empty-state view, reused by onLoadError for the error panel; the per-tab empty
        // views are created fresh each time.
        emptyViews = new MyEmptyViews(this);

        nullContent = (LinearLayout) findViewById(R.id.content_null);
    }

    /**
     * Hides the whole toolbar on one's own profile. For others, the group button shows only when
     * at least one group exists and the user is followed. For example, 3 groups with isFollowed
     * false still hide it. The block button text follows isInBlack.
     */
    void updateToolbar() {
        if (isSelf) {
            toolbarLayout.setVisibility(View.GONE);
        } else {
            toolbarLayout.setVisibility(View.VISIBLE);
            int count = GroupDialog.getInstance().getGroupCount();
            if (count <= 0) {
                groupButton.setVisibility(View.GONE);
            } else if (isFollowed) {
                groupButton.setVisibility(View.VISIBLE);
            } else {
                groupButton.setVisibility(View.GONE);
            }
            if (isInBlack) {
                blackButton.setText(R.string.cancel_black);
            } else {
                blackButton.setText(R.string.add_black);
            }

        }
    }

    /**
     * Wires scroll, tab and button listeners onto views created by initViews, so it must be called
     * after it.
     */
    private void bindListeners() {
        scrollView.setCallback(new ProfileTabListener(this));

        scrollView.setScrollListener(scrollListener);

        followButton.setOnClickListener(this);
        editInfoButton.setOnClickListener(this);

        frameRadioGroup.setOnCheckedChangeListener(frameCheckedListener);
        tabGroup.setIndicatorListener(dismissCallback);
        // The real tab bar's listener is set with a fresh object, while the floating bar uses the
        // kept frameCheckedListener, which updateFrameRadio detaches and reattaches.
        tabGroup.setOnCheckedChangeListener(new TabCheckedListener2(this));

        profileImage.setOnClickListener(new ProfileClickListener(this));
    }

    /**
     * Shows only the container of the checked tab and, on first view, requests its data. It does
     * nothing until userInfo is set. For each tab, a total above 0 shows the container and, when
     * its tag count is 0 and no request is pending, sends a request and puts a spinner on top. A
     * total of 0 instead fills nullContent with an empty-state view chosen by whether the profile
     * is one's own.
     */
    final void refreshTabContent() {
        if (userInfo != null) {
            blogContent.setVisibility(View.GONE);
            microContent.setVisibility(View.GONE);
            followContent.setVisibility(View.GONE);
            followedContent.setVisibility(View.GONE);
            favoriteContent.setVisibility(View.GONE);
            nullContent.setVisibility(View.GONE);
            int rid = tabGroup.getCheckedRadioButtonId();
            if (rid == blogRadio.getId()) {
                // The counts arrive as strings and are parsed here, so a non-numeric value would
                // throw.
                int blogCount = Integer.parseInt(userInfo.statusesCount);
                int count = (Integer) blogContent.getTag();
                if (blogCount > 0) {
                    blogContent.setVisibility(View.VISIBLE);
                    if (count == 0 && blogRequestId == -1) {
                        // Page size example: 40 statuses exceed pageLimit (15), so 10 are asked
                        // for; 12 statuses ask for 15, which covers them all.
                        blogRequestId =
                                BlogApi.getInstance().requestBlogs(userId, screenName, userName2, null, null,
                                        blogCount > pageLimit ? 10 : pageLimit);
                        // The spinner goes in at index 0 so that addFooter can find and remove it
                        // when results come back.
                        addLoading((ViewGroup) blogContent);
                    }
                } else if (!(blogCount > 0)) {
                    // Cleared first so that switching between empty tabs never stacks two empty
                    // views.
                    nullContent.removeAllViews();
                    nullContent.setVisibility(View.VISIBLE);
                    View noBlogView = null;
                    if (isSelf) {
                        noBlogView = new MyEmptyViews(this).setType((byte) 12);
                    } else {
                        noBlogView = new MyEmptyViews(this).setType((byte) 9);
                    }
                    noBlogView.setBackgroundColor(SkinManager.getSkinColor(this, R.color.bg));
                    nullContent.addView(noBlogView);
                }
            } else if (rid == microRadio.getId()) {
                int microCount = userInfo.getColumnCount();
                int count = (Integer) microContent.getTag();
                if (microCount > 0) {
                    microContent.setVisibility(View.VISIBLE);
                    if (count == 0 && microRequestId == -1) {
                        microRequestId =
                                BlogApi.getInstance().requestMicroColumns(userId, screenName, userName2, null, null,
                                        microCount > pageLimit ? 10 : pageLimit);
                        addLoading((ViewGroup) microContent);
                    }
                } else {
                    nullContent.removeAllViews();
                    nullContent.setVisibility(View.VISIBLE);
                    View noMicroColumView = null;
                    if (isSelf) {
                        noMicroColumView = new MyEmptyViews(this).setType((byte) 18);
                    } else {
                        noMicroColumView = new MyEmptyViews(this).setType((byte) 19);
                    }
                    noMicroColumView.setBackgroundColor(SkinManager.getSkinColor(this, R.color.bg));
                    nullContent.addView(noMicroColumView);
                }
            } else if (rid == followRadio.getId()) {
                int followCount = Integer.parseInt(userInfo.friendsCount);
                int count = (Integer) followContent.getTag();
                if (followCount > 0) {
                    followContent.setVisibility(View.VISIBLE);
                    if (count == 0 && followListRequestId == -1) {
                        // Friends and followers are requested from offset 0 with no page size
                        // here; renderUsers later trims what is shown.
                        followListRequestId =
                                BlogApi.getInstance().requestFriends(userId, screenName, 0);
                        addLoading((ViewGroup) followContent);
                    }
                } else if (!(followCount > 0)) {
                    nullContent.removeAllViews();
                    nullContent.setVisibility(View.VISIBLE);
                    View noFollowFriendsView = null;
                    if (isSelf) {
                        noFollowFriendsView = new MyEmptyViews(this).setType((byte) 13);
                    } else {
                        noFollowFriendsView = new MyEmptyViews(this).setType((byte) 10);
                    }
                    noFollowFriendsView.setBackgroundColor(SkinManager.getSkinColor(this, R.color.bg));
                    nullContent.addView(noFollowFriendsView);
                }
            } else if (rid == followedRadio.getId()) {
                int befollowedCount = Integer.parseInt(userInfo.followersCount);
                int count = (Integer) followedContent.getTag();
                if (befollowedCount > 0) {
                    followedContent.setVisibility(View.VISIBLE);
                    if (count == 0 && followedRequestId == -1) {
                        followedRequestId =
                                BlogApi.getInstance().requestFollowers(userId, screenName, 0);
                        addLoading((ViewGroup) followedContent);
                    }
                } else if (!(befollowedCount > 0)) {
                    nullContent.removeAllViews();
                    nullContent.setVisibility(View.VISIBLE);
                    View noFollowView = null;
                    if (isSelf) {
                        noFollowView = new MyEmptyViews(this).setType((byte) 14);
                    } else {
                        noFollowView = new MyEmptyViews(this).setType((byte) 11);
                    }
                    noFollowView.setBackgroundColor(SkinManager.getSkinColor(this, R.color.bg));
                    nullContent.addView(noFollowView);
                }
            } else if (rid == favoriteRadio.getId()) {
                // Favourites are requested by user id only, without the names the other tabs pass.
                int favoriteCount = Integer.parseInt(userInfo.favouritesCount);
                int count = (Integer) favoriteContent.getTag();
                if (favoriteCount > 0) {
                    favoriteContent.setVisibility(View.VISIBLE);
                    if (count == 0 && favoriteRequestId == -1) {
                        favoriteRequestId =
                                BlogApi.getInstance().requestFavourites(userId, null,
                                        favoriteCount > pageLimit ? 10 : pageLimit);
                        addLoading((ViewGroup) favoriteContent);
                    }
                } else if (!(favoriteCount > 0)) {
                    nullContent.removeAllViews();
                    nullContent.setVisibility(View.VISIBLE);
                    View noFavoriteView = null;
                    // For the favourites tab only one's own profile gets an empty view; for others
                    // nullContent is made visible but left empty.
                    if (isSelf) {
                        noFavoriteView = new MyEmptyViews(this).setType((byte) 15);
                        noFavoriteView.setBackgroundColor(SkinManager.getSkinColor(this, R.color.bg));
                        nullContent.addView(noFavoriteView,
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                    }
                }
            }
        }
    }

    /**
     * Sets each tab's label to "count, newline, title", using the larger of the rendered item
     * count (the tag) and the server total. For example, tag 10 and statusesCount "8" show 10. The
     * columns tab shows only when the user has columns, and the favourites tab is hidden unless
     * the profile belongs to the logged-in account. The result is then mirrored into the floating
     * bar.
     */
    private void refreshTabCounts() {
        int blog = (Integer) blogContent.getTag();
        int micro = (Integer) microContent.getTag();
        int follow = (Integer) followContent.getTag();
        int befollow = (Integer) followedContent.getTag();
        int favor = (Integer) favoriteContent.getTag();

        if (userInfo != null) {
            blog = Math.max(blog, Integer.parseInt(userInfo.statusesCount));
            follow = Math.max(follow, Integer.parseInt(userInfo.friendsCount));
            befollow = Math.max(befollow, Integer.parseInt(userInfo.followersCount));
            favor = Math.max(favor, Integer.parseInt(userInfo.favouritesCount));
        }

        // The format puts the number in a colored font tag and the localized title after a line
        // break; buildCountText turns it into styled text.
        blogRadio.setText(buildCountText(R.string.statuses, blog, "<font color=#b60909>%d</font><br>%s"));

        if (userInfo != null && userInfo.hasColumns()) {
            micro = Math.max(micro, userInfo.getColumnCount());
            microRadio.setText(buildCountText(R.string.micro_clumn, micro, "<font color=#b60909>%d</font><br>%s"));
            microRadio.setVisibility(View.VISIBLE);
        } else {
            microRadio.setVisibility(View.GONE);
        }
        followRadio.setText(buildCountText(R.string.user_friends, follow, "<font color=#b60909>%d</font><br>%s"));
        followedRadio.setText(buildCountText(R.string.user_followers, befollow, "<font color=#b60909>%d</font><br>%s"));
        favoriteRadio.setText(buildCountText(R.string.favourites, favor, "<font color=#b60909>%d</font><br>%s"));
        if (!BlogApi.getInstance().matchesUser(userId, userName2, screenName)) {
            favoriteRadio.setVisibility(View.GONE);
        }
        updateFrameRadio();
    }

    /**
     * Reapplies the relationship UI and forces every tab to reload. For others' profiles it sets
     * the follow button and a status line, with blocking taking priority, then mutual follow with
     * an icon, then "follows you" with a pronoun by gender code, else hidden. It then resets all
     * tab counts to 0, so refreshTabContent re-requests the visible tab, and refreshTabCounts
     * falls back to the server totals.
     */
    private void refreshFollowState() {
        if (userInfo != null) {
            if (!isSelf) {
                if (isFollowed) {
                    followButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_followed));
                    followButton.setText(R.string.cancel_follow);
                } else {
                    followButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_follow));
                    followButton.setText(R.string.add_follow);
                }
                // The gender code picks the pronoun inserted into the "follows you" string: "0"
                // gives the neutral form, "1" and "2" the gendered ones, and any other code leaves
                // it empty.
                String gender = "";
                if (userInfo.gender.equals("0")) {
                    gender = "Ta";
                } else if (userInfo.gender.equals("1")) {
                    gender = "他";
                } else if (userInfo.gender.equals("2")) {
                    gender = "她";
                }
                followText.setTextColor(SkinManager.getSkinColorStateList(UserInfoActivity.this,
                        R.color.follow_each_other));
                // Clears any mutual-follow icon left from an earlier call before choosing the new
                // text.
                followText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                followText.setVisibility(View.VISIBLE);
                if (isInBlack) {
                    followText.setText(getString(R.string.follwed_in_black));
                } else if (isFollowed && isFollowedBy) {
                    followText.setText(getString(R.string.each_other_follow));
                    followText.setCompoundDrawablesWithIntrinsicBounds(
                            SkinManager.getSkinDrawable(getApplicationContext(), R.drawable.icon_follow_each),
                            null,
                            null,
                            null);
                } else if (isFollowedBy) {
                    followText.setText(getString(R.string.follwed_by_oter, gender));
                } else {
                    followText.setText("");
                    followText.setVisibility(View.GONE);
                }
            }

            // Tags must be reset before refreshTabContent, because it only requests data for a tab
            // whose count is 0.
            blogContent.setTag(new Integer(0));
            microContent.setTag(new Integer(0));
            followContent.setTag(new Integer(0));
            followedContent.setTag(new Integer(0));
            favoriteContent.setTag(new Integer(0));

            refreshTabContent();
            refreshTabCounts();
            updateToolbar();
        }
    }

    // Mirrors the tab bar into the floating copy, shown once the real one scrolls out of view.
    final void updateFrameRadio() {
        // Only mirrors while both the tab bar and the info content are visible; otherwise the
        // floating bar is hidden.
        if (tabGroup.getVisibility() == View.VISIBLE && infoContent.getVisibility() == View.VISIBLE) {
            frameBlogRadio.setVisibility(blogRadio.getVisibility());
            frameMicroRadio.setVisibility(microRadio.getVisibility());
            frameFollowRadio.setVisibility(followRadio.getVisibility());
            frameFollowedRadio.setVisibility(followedRadio.getVisibility());
            frameFavoriteRadio.setVisibility(favoriteRadio.getVisibility());

            frameBlogRadio.setText(blogRadio.getText());
            frameMicroRadio.setText(microRadio.getText());
            frameFollowRadio.setText(followRadio.getText());
            frameFollowedRadio.setText(followedRadio.getText());
            frameFavoriteRadio.setText(favoriteRadio.getText());

            // The floating group's listener is detached while its checked state is copied, so
            // setChecked here does not fire frameCheckedListener and switch tabs again.
            frameRadioGroup.setOnCheckedChangeListener(null);

            int id = tabGroup.getCheckedRadioButtonId();
            if (id == blogRadio.getId()) {
                frameBlogRadio.setChecked(true);
            } else if (id == microRadio.getId()) {
                frameMicroRadio.setChecked(true);
            } else if (id == followRadio.getId()) {
                frameFollowRadio.setChecked(true);
            } else if (id == followedRadio.getId()) {
                frameFollowedRadio.setChecked(true);
            } else if (id == favoriteRadio.getId()) {
                frameFavoriteRadio.setChecked(true);
            }

            frameRadioGroup.setOnCheckedChangeListener(frameCheckedListener);

            // Compares window y-positions: once the shadow strip's top is above the scroll view's
            // top, the floating layout appears, and its radio group shows only when the real tab
            // bar's top has also reached or passed that edge.
            int[] svloc = new int[2];
            int[] shloc = new int[2];
            int[] content = new int[2];
            tabGroup.getLocationInWindow(content);
            scrollView.getLocationInWindow(svloc);
            userInfoShadow.getLocationInWindow(shloc);
            if (shloc[1] < svloc[1]) {
                frameRadioLayout.setVisibility(View.VISIBLE);
                if (content[1] <= svloc[1]) {
                    frameRadioGroup.setVisibility(View.VISIBLE);
                } else {
                    frameRadioGroup.setVisibility(View.GONE);
                }
            } else {
                frameRadioLayout.setVisibility(View.GONE);
            }

        } else {
            frameRadioLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Asks before blocking; the positive button's listener carries out the block, and the negative
     * one dismisses the dialog.
     */
    private void showBlackConfirm() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.is_follow_in_black)
                .setPositiveButton(R.string.sure, new UnfollowConfirmListener(this))
                .setNegativeButton(R.string.cancel, new DialogDismissClickListener(this))
                .show();
    }

    // Crops the bitmap to a circle and adds a 4px grey ring around it.
    Bitmap circleCrop(Bitmap src) {
        // The square side is the smaller dimension. For example, 100x80 gives 80, an 88x88 target,
        // and a circle of radius 40 centred at (44,44). The source is then drawn at (4,4) with
        // SRC_IN, so only pixels inside that circle survive, cropping from the top-left of a
        // non-square image. The grey circle of radius 44 is drawn with DST_ATOP, so it shows only
        // where the target is still transparent, leaving a 4px ring.
        int width = src.getWidth();
        int height = src.getHeight();
        if (width > height) {
            width = height;
        } else {
            height = width;
        }
        Bitmap target = Bitmap.createBitmap(width + 8, height + 8, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        paint.setColor(0xff000000);
        Paint borderPaint = new Paint();
        borderPaint.setColor(Color.rgb(0xd5, 0xd5, 0xd5));

        paint.setAntiAlias(true);
        borderPaint.setAntiAlias(true);

        int roundCenter = width / 2;

        canvas.drawCircle(roundCenter + 4, roundCenter + 4, roundCenter, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, 4, 4, paint);

        borderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        canvas.drawCircle(roundCenter + 4, roundCenter + 4, roundCenter + 4, borderPaint);

        return target;
    }

    /**
     * Static forwarder to circleCrop, callable with only an activity reference.
     */
    static Bitmap access$3200(UserInfoActivity activity, Bitmap bitmap) {
        return activity.circleCrop(bitmap);
    }

    /**
     * Formats the tip with the number and the localized string, parses it as HTML, then colors
     * every run of digits with the skin's link color. For example, 42 becomes "42", a line break
     * and the title, with "42" colored. Digits inside the title would be colored too.
     */
    private SpannableStringBuilder buildCountText(int stringid, int number,
                                                  String tip) {

        String text = String.format(tip, number, getString(stringid));

        Spanned a = Html.fromHtml(text);
        SpannableStringBuilder style = new SpannableStringBuilder(a);

        // This pattern also matches empty strings at every position; the start < end check skips
        // those zero-length matches so that only real digit runs get a span.
        String patternstr = "[0-9]*";
        Pattern pattern = Pattern.compile(patternstr, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(style);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            if (start < end) {
                style.setSpan(new ForegroundColorSpan(
                        SkinManager.getSkinColor(getApplicationContext(), R.color.rich_text_click)), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return style;
    }

    /**
     * Merges one section into the cached UserDetail and persists the whole record as JSON under
     * userId. A null value returns early and saves nothing. The mode uses the MODE_* numbers, and
     * an unknown mode still re-saves the record unchanged.
     */
    void saveData(int mode, Object value) {
        if (value == null) {
            return;
        }
        if (userCache == null) {
            userCache = new UserDetail();
        }
        // Set on every call, so the record is always keyed to the user currently shown, even when
        // the cache object came from an earlier load.
        userCache.setUserId(userId);

        switch (mode) {
            case 0: {
                userCache.setUser((User) value);
                break;
            }
            case 1: {
                userCache.setFollow((UserPage) value);
                break;
            }
            case 2: {
                userCache.setBefollowed((UserPage) value);
                break;
            }
            case 3: {
                userCache.setBlogs((Status[]) value);
                break;
            }
            case 4: {
                userCache.setMicroColumns((Status[]) value);
                break;
            }
            case 5: {
                userCache.setCollections((Status[]) value);
                break;
            }
        }
        MessageProvider.saveUserInfo(this, userId, userCache.toJson());
    }

    /**
     * Opens a profile by any mix of login name, id and screen name. Null or empty values are left
     * out of the Intent, so onCreate reads them back as null.
     */
    public static void start(Context context, String user_name, String userId,
                             String screenName) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        if (user_name != null && user_name.length() > 0) {
            intent.putExtra(EXTRA_USER_NAME, user_name);
        }
        if (userId != null && userId.length() > 0) {
            intent.putExtra(EXTRA_USER_ID, userId);
        }
        if (screenName != null && screenName.length() > 0) {
            intent.putExtra(EXTRA_USER_SCREEN_NAME, screenName);
        }
        context.startActivity(intent);
    }

    /**
     * Same as start, but also passes the tab to select; onCreate uses it only when the extra is
     * present.
     */
    public static void startWithTab(Context context, String user_name, String userId, String screenName, int tab) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        if (user_name != null && user_name.length() > 0) {
            intent.putExtra(EXTRA_USER_NAME, user_name);
        }
        if (userId != null && userId.length() > 0) {
            intent.putExtra(EXTRA_USER_ID, userId);
        }
        if (screenName != null && screenName.length() > 0) {
            intent.putExtra(EXTRA_USER_SCREEN_NAME, screenName);
        }
        intent.putExtra(EXTRA_TAB_INDEX, tab);
        context.startActivity(intent);
    }

    private void showActionPopup(View parent) {
        int bgColor = SkinManager.getSkinColor(UserInfoActivity.this, R.color.bg);
        LinearLayout layout = new LinearLayout(UserInfoActivity.this);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundColor(bgColor);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(40, 10, 40, 10);

        TextView chat = new TextView(UserInfoActivity.this);
        chat.setText(R.string.send_message);
        chat.setGravity(Gravity.CENTER);
        chat.setPadding(0, 12, 0, 12);
        chat.setTextSize(18);
        chat.setTextColor(SkinManager.getSkinColorStateList(UserInfoActivity.this, R.color.button_text));

        TextView at = new TextView(UserInfoActivity.this);
        at.setText(R.string.at_it);
        at.setGravity(Gravity.CENTER);
        at.setPadding(0, 12, 0, 12);
        at.setTextSize(18);
        at.setBackgroundDrawable(SkinManager.getSkinDrawable(UserInfoActivity.this, R.drawable.scale_btn_selector));
        at.setTextColor(SkinManager.getSkinColorStateList(UserInfoActivity.this, R.color.button_text));
        at.setOnClickListener(new AtUserClickListener(this));

        TextView write = new TextView(UserInfoActivity.this);
        write.setText(R.string.write_private_msg);
        write.setGravity(Gravity.CENTER);
        write.setPadding(0, 12, 0, 12);
        write.setTextSize(18);
        write.setBackgroundDrawable(SkinManager.getSkinDrawable(UserInfoActivity.this, R.drawable.scale_btn_selector));
        write.setTextColor(SkinManager.getSkinColorStateList(UserInfoActivity.this, R.color.button_text));
        write.setOnClickListener(new MessageSessionClickListener(this));
        if (isFollowedBy) {
            write.setVisibility(View.VISIBLE);
        } else {
            write.setVisibility(View.GONE);
        }

        TextView cancel = new TextView(UserInfoActivity.this);
        cancel.setText(R.string.cancel);
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(0, 12, 0, 12);
        cancel.setTextSize(18);
        cancel.setBackgroundDrawable(SkinManager.getSkinDrawable(UserInfoActivity.this, R.drawable.button_back));

        cancel.setTextColor(SkinManager.getSkinColorStateList(UserInfoActivity.this, R.color.button_text));
        cancel.setOnClickListener(new PopupDismissClickListener(this));

        layout.addView(chat, layoutParams);
        layout.addView(at, layoutParams);
        layout.addView(write, layoutParams);
        LinearLayout.LayoutParams cancelLayoutParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelLayoutParams.setMargins(0, 20, 0, 0);
        layout.addView(cancel, cancelLayoutParams);

        if (actionPopup != null && actionPopup.isShowing()) {
            actionPopup.dismiss();
            return;
        } else {
            actionPopup = new PopupWindow(layout,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A non-null background is set together with outside-touchable and focusable so that
            // touches outside the sheet can close it.
            actionPopup.setBackgroundDrawable(new BitmapDrawable());

            actionPopup.setTouchable(true);
            actionPopup.setFocusable(true);
            actionPopup.setClippingEnabled(false);
            actionPopup.setOutsideTouchable(true);
            actionPopup.setAnimationStyle(R.style.AnimationPopBottomTop);
            actionPopup
                    .setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        }

        int[] loc = new int[2];
        parent.getLocationInWindow(loc);
        // makeMeasureSpec(0, 0) is size 0 in UNSPECIFIED mode, which lets the layout report its
        // natural height for the y offset below.
        layout.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        actionPopup.showAtLocation(parent, Gravity.NO_GRAVITY, 0,
                loc[1] + parent.getHeight() - layout.getMeasuredHeight());
    }

    /**
     * Puts a spinner at the top of a tab container while its first request runs; addFooter strips
     * it again.
     */
    private void addLoading(ViewGroup parent) {
        ProgressBar pb = new ProgressBar(UserInfoActivity.this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 10, 0, 10);
        pb.setLayoutParams(lp);

        parent.addView(pb, 0);
    }

    /**
     * Adds a tappable "see more" footer only when the total count is above pageLimit. The
     * "see_more" tag is how applyStatusTheme and applyUserTheme recognise the footer as the last
     * child.
     */
    private void addSeeMore(ViewGroup parent, int count, OnClickListener listener) {
        TextView more = new TextView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        more.setGravity(Gravity.CENTER);
        if (count > pageLimit) {
            more.setText(R.string.see_more);
            int metric = DensityUtils.dipToPx(this, 8.0F);
            lp.setMargins(metric, metric, metric, metric);
            more.setBackgroundDrawable(SkinManager.getSkinDrawable(UserInfoActivity.this, R.drawable.scale_btn_selector));
            more.setTextColor(SkinManager.getSkinColorStateList(UserInfoActivity.this, R.color.button_text));
            more.setTag("see_more");
            more.setOnClickListener(listener);
            more.setLayoutParams(lp);
            parent.addView(more);
        }
    }

    /**
     * Binds one status row. The quick-retweet button is disabled on one's own profile, and the
     * display type comes from the container: user type for the status and column tabs, favourite
     * type for favourites. A container matching none of them skips bindStatus but still gets the
     * retweet tag and listener.
     */
    void bindStatusItem(ViewGroup group, Status status, BlogItemHolder holder) {
        holder.setQuickRetweetDisabled(isSelf);
        if (group == blogContent) {
            holder.bindStatus(status, AppConfig.typeUser, SettingActivity.getBrowseMode(this));
        } else if (group == microContent) {
            holder.bindStatus(status, AppConfig.typeUser, SettingActivity.getBrowseMode(this));
        } else if (group == favoriteContent) {
            holder.bindStatus(status, AppConfig.typeFavorite, SettingActivity.getBrowseMode(this));
        }
        // The tag carries the status id, author name and button for the shared
        // quickRetweetListener.
        holder.quickRetweet.setTag(new RetweetEntry(status.statusId, status.user.name, holder.quickRetweet));
        holder.quickRetweet.setOnClickListener(quickRetweetListener);
    }

    /**
     * Updates the follow button of the row tagged with this user after a follow change. It hides
     * the row's spinner, copies the new following flag onto the row's own User, swaps the gray
     * "unfollow" and green "follow" styles, and shows the mutual-follow label only when both
     * directions hold. Nothing happens if no row has this tag or the row has no button.
     */
    void updateUserButton(ViewGroup group, User user) {
        // findViewWithTag compares tags with equals, so the row is found by how User defines
        // equality.
        View view = group.findViewWithTag((Object) user);
        if (view != null) {
            TextView button = (TextView) view.findViewById(R.id.item_button);
            if (button != null) {
                button.setTextColor(SkinManager.getSkinColorStateList(
                        UserInfoActivity.this, R.color.button_add_text));
                TextView isfollowedby = (TextView) view.findViewById(R.id.follow_stat);

                ProgressBar pb = (ProgressBar) view.findViewById(R.id.item_button_wait);
                if (pb != null) {
                    pb.setVisibility(View.GONE);
                }
                User ru = (User) view.getTag();
                if (ru != null) {
                    ru.following = user.following;
                    if (ru.following) {
                        button.setBackgroundDrawable(SkinManager.getSkinDrawable(
                                UserInfoActivity.this, R.drawable.button_gray_selector));

                        button.setText(R.string.cancel_follow);
                    } else {
                        button.setBackgroundDrawable(SkinManager
                                .getSkinDrawable(UserInfoActivity.this, R.drawable.button_green_selector));
                        button.setText(R.string.add_follow);
                    }
                    isfollowedby.setTextColor(SkinManager.getSkinColorStateList(UserInfoActivity.this,
                            R.color.follow_each_other));
                    isfollowedby.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    if (user.followedBy && user.following) {
                        isfollowedby.setVisibility(View.VISIBLE);
                        isfollowedby.setText(R.string.each_other_follow);
                        isfollowedby.setCompoundDrawablesWithIntrinsicBounds(
                                SkinManager.getSkinDrawable(getApplicationContext(), R.drawable.icon_follow_each),
                                null,
                                null,
                                null);
                    } else {
                        isfollowedby.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Ends a tab's list with a centered text line, removing the leading spinner first if
     * addLoading left one there.
     */
    void addFooter(ViewGroup group, String text) {
        View view = group.getChildAt(0);
        if (view != null && view instanceof ProgressBar) {
            group.removeViewAt(0);
        }
        TextView footer = new TextView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        footer.setGravity(Gravity.CENTER);
        footer.setText(text);
        footer.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));
        int padding = DensityUtils.dipToPx(this, 5.0F);
        lp.setMargins(0, padding, 0, padding);
        footer.setLayoutParams(lp);
        group.addView(footer);
    }

    /**
     * Replaces a tab's content with one row per status, each followed by a 1dp divider, then
     * stores the status count as the tab's tag and appends "see more" if the server total is above
     * pageLimit. A null array leaves the container untouched, spinner included. The totals are
     * read from userInfo, which must already be set.
     */
    void renderStatuses(ViewGroup group, Status[] items) {
        if (items != null) {
            group.removeAllViews();
            int i = 0;
            for (; i < items.length; i++) {
                Status b = items[i];
                BlogItemHolder holder = new BlogItemHolder(this);
                View view = holder.createView((ViewGroup) null);

                view.setTag(b);
                view.setOnClickListener(itemClickListener);
                view.setOnLongClickListener(itemLongClickListener);
                bindStatusItem(group, b, holder);
                group.addView(view);

                View line = layoutInflater.inflate(R.layout.divider, null);
                line.setBackgroundDrawable(null);
                int padding = DensityUtils.dipToPx(this, 1.0F);
                line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding));
                group.addView(line);
            }
            // The tag counts statuses only, not dividers or footer; refreshTabContent and
            // refreshTabCounts read it.
            group.setTag(Integer.valueOf(i));

            int count = 0;
            if (group == blogContent) {
                count = Integer.parseInt(userInfo.statusesCount);
            } else if (group == microContent) {
                count = userInfo.getColumnCount();
            } else if (group == favoriteContent) {
                count = Integer.parseInt(userInfo.favouritesCount);
            }

            addSeeMore(group, count, new TimeLineClickListener2(this, group));
        }
    }

    /**
     * Replaces a following/follower list with user rows. When the server total exceeds pageLimit,
     * at most 10 rows are shown and "see more" is added. For example, a total of 40 with 20 items
     * shows 10, while a total of 12 with 12 items shows all 12. The tag stores how many rows were
     * added.
     */
    void renderUsers(ViewGroup group, User[] items) {
        int count = 0;
        if (group == followContent) {
            count = Integer.parseInt(userInfo.friendsCount);
        } else if (group == followedContent) {
            count = Integer.parseInt(userInfo.followersCount);
        }

        group.removeAllViews();
        int i = 0;
        for (; i < items.length && (i < 10 || count <= pageLimit); i++) {
            PersonListViewHolder holder = new PersonListViewHolder(this);
            View view = holder.inflate();
            // Same cap as the loop condition, used to pick cell shapes. A single row gets the
            // whole-cell background, and otherwise the first is top, the last is bottom and the
            // rest are middle.
            int length = count > pageLimit ? Math.min(items.length, 10) : items.length;
            if (length == 1) {
                view.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.cell_block_whole));
            } else if (i == 0) {
                view.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.cell_block_top));
            } else if (i == (length - 1)) {
                view.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.cell_block_bottom));
            } else {
                view.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.cell_block_middle));
            }
            User b = items[i];
            holder.bind(b);
            // Each row's follow button gets its own listener holding its holder, so the click can
            // update that row.
            holder.actionButton.setOnClickListener(new FollowClickListener4(this, holder));
            view.setTag(b);
            view.setOnClickListener(userClickListener);
            group.addView(view);

            View line = layoutInflater.inflate(R.layout.divider, null);
            line.setBackgroundDrawable(null);
            // Divider height comes from 0dp here, unlike the 1dp dividers under status rows.
            int padding = DensityUtils.dipToPx(this, 0.0F);
            line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding));
            group.addView(line);
        }
        group.setTag(Integer.valueOf(i));
        addSeeMore(group, count, new PersonListClickListener(this, group));
    }

    /**
     * Re-skins an already rendered status list in place. The last child, when tagged "see_more" or
     * "no_see_more", is styled as a footer. Every other child is searched for the known status-row
     * sub-views, and each one that is present is re-colored, so dividers without them are left
     * unchanged.
     */
    private void applyStatusTheme(LinearLayout group) {

        group.setBackgroundColor(SkinManager.getSkinColor(UserInfoActivity.this, R.color.bg));
        final int c = group.getChildCount();
        for (int i = 0; i < c; i++) {
            View view = (View) group.getChildAt(i);
            if (i == (c - 1) && "see_more".equals((String) view.getTag())) {
                ((TextView) view).setTextColor(SkinManager.getSkinColorStateList(UserInfoActivity.this,
                        R.color.button_text));
                view.setBackgroundDrawable(SkinManager.getSkinDrawable(UserInfoActivity.this,
                        R.drawable.scale_btn_selector));
            } else if (i == (c - 1) && "no_see_more".equals((String) view.getTag())) {
                ((TextView) view).setTextColor(SkinManager.getSkinColorStateList(UserInfoActivity.this,
                        R.color.text_time));
                view.setBackgroundDrawable(SkinManager.getSkinDrawable(UserInfoActivity.this,
                        R.drawable.scale_btn_selector));
            } else {
                LinearLayout ll_mirror = (LinearLayout) view.findViewById(R.id.layout_root);
                if (ll_mirror != null) {
                    ll_mirror.setBackgroundDrawable(SkinManager.getSkinDrawable(UserInfoActivity.this,
                            R.drawable.reply_back));
                }
                RichTextView reply = (RichTextView) view.findViewById(R.id.blogReply);
                if (reply != null) {
                    reply.setTextColor(SkinManager.getSkinColorStateList(UserInfoActivity.this, R.color.text_reply));
                }
                RichTextView status = (RichTextView) view.findViewById(R.id.blogStatus);
                if (status != null) {
                    status.setTextColor(SkinManager.getSkinColorStateList(UserInfoActivity.this, R.color.text_statues));
                }
                ImageView isImg = (ImageView) view.findViewById(R.id.haveImage);
                if (isImg != null) {
                    isImg.setImageDrawable(SkinManager.getSkinDrawable(UserInfoActivity.this, R.drawable.isimage));
                }
                ImageView gifImg = (ImageView) view.findViewById(R.id.preimage_root_isgif);
                if (gifImg != null) {
                    gifImg.setBackgroundDrawable(SkinManager.getSkinDrawable(UserInfoActivity.this, R.drawable.isgif));
                }
                ImageView gifImg2 = (ImageView) view.findViewById(R.id.preimage_isgif);
                if (gifImg2 != null) {
                    gifImg2.setBackgroundDrawable(SkinManager.getSkinDrawable(UserInfoActivity.this, R.drawable.isgif));
                }
                ImageView locToImg = (ImageView) view.findViewById(R.id.location_address);
                if (locToImg != null) {
                    locToImg.setImageDrawable(SkinManager.getSkinDrawable(UserInfoActivity.this,
                            R.drawable.location_address));
                }
                LinearLayout ll = (LinearLayout) view.findViewById(R.id.cell_top);
                if (ll != null) {
                    ll.setBackgroundResource(SkinManager.getSkinResourceId(
                            UserInfoActivity.this,
                            R.drawable.cell_bg_top));
                }

                RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.cell_bottom);
                if (rl != null) {
                    rl.setBackgroundResource(SkinManager.getSkinResourceId(UserInfoActivity.this,
                            R.drawable.cell_bg_bottom));
                }
                TextView userName = (TextView) view.findViewById(R.id.user_name);
                if (userName != null) {
                    userName.setTextColor(SkinManager.getSkinColorStateList(UserInfoActivity.this, R.color.text_user));
                }

                TextView time = (TextView) view.findViewById(R.id.time);
                TextView comment = (TextView) view.findViewById(R.id.comment);
                TextView retweet = (TextView) view.findViewById(R.id.retweet);
                TextView source = (TextView) view.findViewById(R.id.txt_source);
                if (time != null) {
                    time.setTextColor(SkinManager.getSkinColorStateList(UserInfoActivity.this, R.color.text_time));
                }
                if (comment != null) {
                    comment.setTextColor(SkinManager.getSkinColorStateList(UserInfoActivity.this, R.color.text_time));
                    comment.setBackgroundDrawable(SkinManager.getSkinDrawable(UserInfoActivity.this,
                            R.drawable.cell_ic_comment_selector));
                }
                if (retweet != null) {
                    retweet.setTextColor(SkinManager.getSkinColorStateList(UserInfoActivity.this, R.color.text_time));
                    retweet.setBackgroundDrawable(SkinManager.getSkinDrawable(UserInfoActivity.this,
                            R.drawable.cell_ic_share_selector));
                }
                if (source != null) {
                    source.setTextColor(SkinManager.getSkinColorStateList(UserInfoActivity.this, R.color.text_time));
                }
                TextView FloorText = (TextView) view.findViewById(R.id.building_sum);
                if (FloorText != null) {
                    FloorText.setBackgroundDrawable(SkinManager.getSkinDrawable(UserInfoActivity.this,
                            R.drawable.building_blog_bg));
                    FloorText.setTextColor(SkinManager.getSkinColorStateList(
                            UserInfoActivity.this,
                            R.color.building_floor_sum_text));
                }
                TextView rpFloorText = (TextView) view.findViewById(R.id.root_building_sum);
                if (rpFloorText != null) {
                    rpFloorText.setBackgroundDrawable(SkinManager.getSkinDrawable(UserInfoActivity.this,
                            R.drawable.building_blog_bg));
                    rpFloorText.setTextColor(SkinManager.getSkinColorStateList(UserInfoActivity.this,
                            R.color.building_floor_sum_text));
                }
            }

        }
    }

    /**
     * Applies a fetched or cached profile to the header. It first overwrites the identity fields,
     * so later requests use the server's id and names. It then sets the badge and avatar, city,
     * gender icon, up to three tag labels and a two-line description, copies the relationship
     * flags and ends in refreshFollowState. A null user is ignored.
     */
    void bindUser(User user) {
        if (user != null) {
            userInfo = user;
            userId = user.id;
            userName2 = user.name;
            screenName = user.screenName;
            userName.setText(user.name);
            if (user.hasSysTags()) {
                profileImage.setBadgeResId(R.drawable.talent);
            } else {
                profileImage.setBadgeResId(0);
            }
            // The avatar loads asynchronously; its callback receives the bitmap, which circleCrop
            // can round.
            ImageManager.getInstance(this).fetchProfile(null, user.profileImageUrl, new AvatarLoadCallback4(this));

            // A location of just "," counts as no city. "".endsWith(city) is true only when city
            // is empty, so null and empty also fall back to the placeholder.
            String city = (",".equals(user.location)) ? getString(R.string.no_city_info) : user.location;
            if (city == null || "".endsWith(city)) {
                city = getString(R.string.no_city_info);
            }
            final String _city = city;
            locationCity.setText(_city);
            // Code "0" leaves the gender icon as it was; only "1" and "2" set one.
            if (!user.gender.equals("0")) {
                if (user.gender.equals("1")) {
                    genderIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.maleicon));
                } else if (user.gender.equals("2")) {
                    genderIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.femaleicon));
                }
            }

            if (user.hasSysTags()) {
                talentLayout.setVisibility(View.VISIBLE);
                String[] tLable = user.getSysTags();
                // Labels are hidden first and then filled in order; tags beyond the third are
                // ignored, and fewer tags leave the rest hidden.
                int index = 1;
                talentLabel1.setVisibility(View.GONE);
                talentLabel2.setVisibility(View.GONE);
                talentLabel3.setVisibility(View.GONE);
                for (String item : tLable) {
                    if (index > 3) {
                        break;
                    }
                    if (index == 1) {
                        talentLabel1.setVisibility(View.VISIBLE);
                        talentLabel1.setText(item);
                    } else if (index == 2) {
                        talentLabel2.setVisibility(View.VISIBLE);
                        talentLabel2.setText(item);
                    } else if (index == 3) {
                        talentLabel3.setVisibility(View.VISIBLE);
                        talentLabel3.setText(item);
                    }
                    index++;
                }
            } else {
                talentLayout.setVisibility(View.GONE);
            }
            String description = user.description;
            descriptionLayout.setVisibility(View.VISIBLE);

            if (CommonUtils.isEmpty(description)) {
                description = getString(R.string.not_info);
            } else {
                description = user.description;
            }
            descriptionText.setMaxLines(2);
            descriptionText.setEllipsize(TextUtils.TruncateAt.END);
            descriptionText.setText(getString(R.string.string_intr) + description);
            // Measures the description against the layout's current width and height. Before first
            // layout these sizes may still be 0.
            int spec1 = View.MeasureSpec.makeMeasureSpec(descriptionLayout.getWidth(), View.MeasureSpec.EXACTLY);
            int spec2 = View.MeasureSpec.makeMeasureSpec(descriptionLayout.getHeight(), View.MeasureSpec.AT_MOST);
            descriptionText.measure(spec1, spec2);

            isFollowedBy = user.followedBy;
            isFollowed = user.following;
            isInBlack = user.blocking;
            refreshFollowState();
        }
    }

    /**
     * Static forwarders from the callback classes into the package-private methods below, each
     * passing its arguments through unchanged.
     */
    static void access$3600(UserInfoActivity activity, int mode, Object value) {
        activity.saveData(mode, value);
    }

    static void access$3700(UserInfoActivity activity, ViewGroup group, Status status, BlogItemHolder holder) {
        activity.bindStatusItem(group, status, holder);
    }

    static void access$3800(UserInfoActivity activity, ViewGroup group, User user) {
        activity.updateUserButton(group, user);
    }

    static void access$3900(UserInfoActivity activity, ViewGroup group, String text) {
        activity.addFooter(group, text);
    }

    static void access$4000(UserInfoActivity activity, ViewGroup group, Status[] items) {
        activity.renderStatuses(group, items);
    }

    static void access$4100(UserInfoActivity activity, ViewGroup group, User[] items) {
        activity.renderUsers(group, items);
    }

    static void access$4200(UserInfoActivity activity, User user) {
        activity.bindUser(user);
    }

    static void access$4300(UserInfoActivity activity, String reason, int error) {
        activity.onLoadError(reason, error);
    }

    static void access$4400(UserInfoActivity activity, String userName, String userId, String screenName) {
        activity.loadUserInfo(userName, userId, screenName);
    }

    static void access$4500(UserInfoActivity activity, boolean loading) {
        activity.setBlackLoading(loading);
    }

    /**
     * Shows the reason as a toast only while the activity is in the foreground. For the three
     * listed error codes it swaps the header and info for the shared error view and hooks its
     * retry callback. The visibility check keeps a repeat error from rebuilding a panel that is
     * already shown.
     */
    void onLoadError(String reason, int error) {
        if (isActive) {
            Toast.makeText(this, reason, Toast.LENGTH_SHORT).show();
            setTitleProgressVisible(false);
        }
        switch (error) {
            case 3145729:
            case 3145730:
            case 3145731:
                if (netErrContent.getVisibility() != View.VISIBLE) {
                    infoContent.setVisibility(View.GONE);
                    userDetailTopLayout.setVisibility(View.GONE);
                    netErrContent.removeAllViews();
                    netErrContent.addView(emptyViews.setType((byte) 16));
                    netErrContent.setVisibility(View.VISIBLE);
                    emptyViews.setCallback(new ReloadCallback2(this));
                }
                break;
        }
    }

    /**
     * Sends the profile request when at least one identifier is non-empty; with all three empty,
     * nothing is sent and requestId keeps its value.
     */
    void loadUserInfo(String user_name, String user_id, String screen_name) {
        if (!CommonUtils.isEmpty(user_name)
                || !CommonUtils.isEmpty(user_id) || !CommonUtils
                .isEmpty(screen_name)) {
            requestId =
                    BlogApi.getInstance().requestUserInfo(null, user_name, user_id, screen_name);
        }

    }

    /**
     * Builds the same Intent as start without launching it, for callers that launch it themselves.
     */
    public static Intent createIntent(Context context, String user_name, String userId, String screenName) {

        Intent intent = new Intent(context, UserInfoActivity.class);
        if (user_name != null && user_name.length() > 0) {
            intent.putExtra(EXTRA_USER_NAME, user_name);
        }
        if (userId != null && userId.length() > 0) {
            intent.putExtra(EXTRA_USER_ID, userId);
        }
        if (screenName != null && screenName.length() > 0) {
            intent.putExtra(EXTRA_USER_SCREEN_NAME, screenName);
        }
        return intent;

    }

    /**
     * Checks the radio for a TAB_* id; any other value leaves the selection as it is.
     */
    void selectTab(int mode) {
        switch (mode) {
            case 1:
                blogRadio.setChecked(true);
                break;
            case 2:
                microRadio.setChecked(true);
                break;
            case 3:
                followRadio.setChecked(true);
                break;
            case 4:
                followedRadio.setChecked(true);

                break;
            case 5:
                favoriteRadio.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * Re-skins a following/follower list in place. A first pass counts the children tagged with a
     * User, so that dividers do not affect the cell shapes. A second pass re-assigns
     * whole/top/bottom/middle backgrounds by user index. For example, 3 users with 3 dividers give
     * top, middle and bottom to children 0, 2 and 4. The footer is styled as in applyStatusTheme,
     * and the follow buttons are restyled from the User on the button's tag.
     */
    private void applyUserTheme(LinearLayout viewRoot) {
        int colorBg = SkinManager.getSkinColor(UserInfoActivity.this, R.color.bg);
        final int c = viewRoot.getChildCount();
        viewRoot.setBackgroundColor(colorBg);
        int users = 0;
        for (int j = 0; j < c; j++) {
            if (viewRoot.getChildAt(j).getTag() instanceof User) {
                users++;
            }
        }
        int u = 0;
        for (int i = 0; i < c; i++) {
            View view = (View) viewRoot.getChildAt(i);
            if (i == (c - 1) && "see_more".equals((String) view.getTag())) {
                ((TextView) view).setTextColor(SkinManager.getSkinColorStateList(UserInfoActivity.this,
                        R.color.button_text));
                view.setBackgroundDrawable(SkinManager.getSkinDrawable(UserInfoActivity.this,
                        R.drawable.scale_btn_selector));
            } else if (i == (c - 1) && "no_see_more".equals((String) view.getTag())) {
                ((TextView) view).setTextColor(SkinManager.getSkinColorStateList(UserInfoActivity.this,
                        R.color.text_time));
                view.setBackgroundDrawable(SkinManager.getSkinDrawable(UserInfoActivity.this,
                        R.drawable.scale_btn_selector));
            } else if (!(view.getTag() instanceof User)) {
                // Dividers and other non-user children keep their own background.
            } else if (users == 1) {
                view.setBackgroundDrawable(SkinManager.getSkinDrawable(UserInfoActivity.this,
                        R.drawable.cell_block_whole));
            } else if (u == 0) {
                view.setBackgroundDrawable(SkinManager.getSkinDrawable(UserInfoActivity.this,
                        R.drawable.cell_block_top));
            } else if (u == (users - 1)) {
                view.setBackgroundDrawable(SkinManager.getSkinDrawable(UserInfoActivity.this,
                        R.drawable.cell_block_bottom));
            } else {
                view.setBackgroundDrawable(SkinManager.getSkinDrawable(UserInfoActivity.this,
                        R.drawable.cell_block_middle));
            }
            // u advances only on user rows, which keeps it an index among users rather than among
            // all children.
            if (view.getTag() instanceof User) {
                u++;
            }

            TextView isfollowedBy = (TextView) view.findViewById(R.id.follow_stat);
            if (isfollowedBy != null) {
                isfollowedBy.setCompoundDrawablesWithIntrinsicBounds(SkinManager.getSkinDrawable(getApplicationContext(),
                        R.drawable.icon_follow_each), null, null, null);
                isfollowedBy.setTextColor(SkinManager.getSkinColorStateList(UserInfoActivity.this,
                        R.color.follow_each_other));
            }
            TextView userName = (TextView) view.findViewById(R.id.search_name);
            if (userName != null) {
                userName.setTextColor(SkinManager.getSkinColorStateList(UserInfoActivity.this, R.color.text_user));
            }
            TextView button = (TextView) view.findViewById(R.id.item_button);
            if (button != null) {
                button.setTextColor(SkinManager.getSkinColorStateList(UserInfoActivity.this, R.color.button_add_text));
                User ru = (User) button.getTag();
                if (ru != null) {
                    if (ru.following) {
                        button.setBackgroundDrawable(SkinManager.getSkinDrawable(UserInfoActivity.this,
                                R.drawable.button_gray_selector));
                        button.setText(R.string.cancel_follow);
                    } else {
                        button.setBackgroundDrawable(SkinManager.getSkinDrawable(UserInfoActivity.this,
                                R.drawable.button_green_selector));
                        button.setText(R.string.add_follow);
                    }
                }

            }
            TextView searchText = (TextView) view.findViewById(R.id.search_text);
            if (searchText != null) {
                searchText.setTextColor(SkinManager.getSkinColorStateList(UserInfoActivity.this, R.color.text_statues));
            }
            TextView followers = (TextView) view.findViewById(R.id.statues_text);
            if (followers != null) {
                followers.setTextColor(SkinManager.getSkinColorStateList(UserInfoActivity.this, R.color.text_follow));
            }

        }
    }

    /**
     * Applies a relationship-only refresh from another profile update. It runs only when this page
     * is not the logged-in user's own and the incoming id matches userId. It replaces userInfo and
     * the three flags and calls refreshFollowState, without redrawing the header as bindUser does.
     */
    void onUserRefreshed(User info) {
        String name2 = userId;
        if (!BlogApi.getInstance().matchesUser(name2, userName2, screenName)) {
            setTitleProgressVisible(false);
            if (userId.equals(info.id)) {
                userInfo = info;
                isFollowedBy = info.followedBy;
                isFollowed = info.following;
                isInBlack = info.blocking;
                refreshFollowState();
            }
        }
    }

    static void access$4800(UserInfoActivity activity, int mode) {
        activity.selectTab(mode);
    }

    static void access$4900(UserInfoActivity activity, User info) {
        activity.onUserRefreshed(info);
    }

    /**
     * Refreshes the follow button in both user lists for the child tagged with uid. It walks to
     * that child's parent row, takes the User stored on the row's button and passes it to
     * updateUserButton.
     */
    void refreshFollowItem(int uid) {
        TextView button;
        View chd;
        User ru;
        ViewParent parent;
        chd = followContent.findViewWithTag(uid);
        if (chd != null) {
            parent = (ViewParent) chd.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                button = (TextView) ((ViewGroup) parent).findViewById(R.id.item_button);
                ru = (User) button.getTag();
                if (ru != null) {
                    updateUserButton(followContent, ru);
                }
            }
        }

        chd = followedContent.findViewWithTag(uid);
        if (chd != null) {
            parent = (ViewParent) chd.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                button = (TextView) ((ViewGroup) parent).findViewById(R.id.item_button);
                ru = (User) button.getTag();
                if (ru != null) {
                    updateUserButton(followedContent, ru);
                }
            }
        }
    }

    /**
     * Only the hide case acts: it closes the action popup if it is showing.
     */
    final void setMenuVisible(boolean visible) {
        if (!visible && actionPopup != null && actionPopup.isShowing()) {
            actionPopup.dismiss();
        }
    }

    static void access$5400(UserInfoActivity activity, int uid) {
        activity.refreshFollowItem(uid);
    }

    static void access$5500(UserInfoActivity activity, boolean loading) {
        activity.setFollowLoading(loading);
    }

    /**
     * While loading, the block button's text is blanked behind a spinner and taps are ignored. On
     * finish, the text is rebuilt from isInBlack, so the flag should be updated before this is
     * called with false.
     */
    void setBlackLoading(boolean l) {
        if (l) {
            blackWait.setVisibility(View.VISIBLE);
            blackButton.setText(null);
            blackLoading = true;
        } else {
            blackWait.setVisibility(View.GONE);
            blackLoading = false;
            if (isInBlack) {
                blackButton.setText(R.string.cancel_black);
            } else {
                blackButton.setText(R.string.add_black);
            }
        }
    }

    /**
     * Same pattern for the follow button. On finish, the label and background come from
     * isFollowed.
     */
    void setFollowLoading(boolean l) {
        if (l) {
            followWait.setVisibility(View.VISIBLE);
            followButton.setText(null);
            followLoading = true;
        } else {
            followWait.setVisibility(View.GONE);
            followLoading = false;
            if (isFollowed) {
                followButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_followed));
                followButton.setText(R.string.cancel_follow);
            } else {
                followButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_follow));
                followButton.setText(R.string.add_follow);
            }
        }
    }

    /**
     * Replays the persisted UserDetail for userId, if one exists: header, group names, then each
     * cached list. A user with 30 or more columns on the first load is switched to the columns
     * tab. renderStatuses skips null arrays, and user lists are rendered only when a page with
     * users is cached.
     */
    final void loadFromCache() {
        userCache = MessageProvider.getUserDetail(this, userId);
        if (userCache != null) {
            User user = userCache.getUser();

            bindUser(user);

            String[] inGroups = user.getInGroups();
            if (inGroups != null) {
                for (int i = 0; i < inGroups.length; i++) {
                    loadedNames.add(inGroups[i]);
                }
            }

            // Runs before the lists are rendered, so the selected tab is settled when the content
            // fills in.
            if (user.getColumnCount() >= 30 && firstLoad) {
                selectTab(TAB_MICROCOLUMN);
            }

            blogItems = userCache.getBlogs();
            renderStatuses(blogContent, blogItems);

            microItems = userCache.getMicroColumns();
            renderStatuses(microContent, microItems);

            favoriteItems = userCache.getCollections();
            renderStatuses(favoriteContent, favoriteItems);

            UserPage followed = userCache.getFollow();
            if (followed != null && followed.users != null) {
                followPage = followed;
                renderUsers(followContent, followed.users);
            }

            UserPage following = userCache.getBefollowed();
            if (following != null && following.users != null) {
                befollowedPage = following;
                renderUsers(followedContent, following.users);
            }
        }
    }

    /**
     * Re-applies theme colors and drawables to every skinned view after a skin switch, including
     * status and user rows already rendered through applyStatusTheme and applyUserTheme. For one's
     * own profile it also restores the title, the edit button and, inside the tab host, the
     * refresh action.
     */
    @Override
    public void onSkinChanged(int resId) {
        super.onSkinChanged(resId);
        if (isSelf) {
            setTitle(getString(R.string.my_info));
            otherInfoLayout.setVisibility(View.GONE);
            editInfoButton.setVisibility(View.VISIBLE);

            Activity activity = getParent();
            if (activity != null && activity instanceof weiboTabActivity) {
                setTitleRight(R.drawable.title_refresh_selector, null, titleRefreshListener);
            }
        }

        int colorBg = SkinManager.getSkinColor(UserInfoActivity.this, R.color.bg);
        int redColor = SkinManager.getSkinColor(UserInfoActivity.this, R.color.rgback_red);
        tabGroup.setBackgroundColor(redColor);
        frameRadioGroup.setBackgroundColor(redColor);
        scrollView.setBackgroundColor(colorBg);
        tabGroup.refreshIndicator();
        scrollView.updateTheme();

        View no = nullContent.getChildAt(0);
        if (no != null && no instanceof MyEmptyViews) {
            no.setBackgroundColor(colorBg);
            ((MyEmptyViews) no).refreshTheme();
        }

        nullContent.setBackgroundColor(colorBg);
        applyStatusTheme(blogContent);
        applyStatusTheme(microContent);
        applyStatusTheme(favoriteContent);
        applyUserTheme(followedContent);
        applyUserTheme(followContent);
        Drawable drawable = SkinManager.getSkinDrawable(UserInfoActivity.this, R.drawable.i_back);
        talentLabel1.setBackgroundDrawable(drawable);
        talentLabel2.setBackgroundDrawable(drawable);
        talentLabel3.setBackgroundDrawable(drawable);

        ColorStateList tabRadioTextColor = SkinManager.getSkinColorStateList(UserInfoActivity.this,
                R.color.small_tab_radio_txt_color);
        blogRadio.setTextColor(tabRadioTextColor);
        microRadio.setTextColor(tabRadioTextColor);
        followRadio.setTextColor(tabRadioTextColor);
        followedRadio.setTextColor(tabRadioTextColor);
        favoriteRadio.setTextColor(tabRadioTextColor);

        frameBlogRadio.setTextColor(tabRadioTextColor);
        frameMicroRadio.setTextColor(tabRadioTextColor);
        frameFollowRadio.setTextColor(tabRadioTextColor);
        frameFollowedRadio.setTextColor(tabRadioTextColor);
        frameFavoriteRadio.setTextColor(tabRadioTextColor);

        ColorStateList ct = SkinManager.getSkinColorStateList(UserInfoActivity.this, R.color.button_text);
        atItButton.setTextColor(ct);
        groupButton.setTextColor(ct);
        blackButton.setTextColor(ct);

        ColorStateList labelColor = SkinManager.getSkinColorStateList(UserInfoActivity.this, R.color.text_label);
        talentLabel1.setTextColor(labelColor);
        talentLabel2.setTextColor(labelColor);
        talentLabel3.setTextColor(labelColor);

        // Rebuilds the tab labels so the count spans pick up the new link color, then copies them
        // into the floating bar directly, since updateFrameRadio copies only while the bar is
        // visible.
        refreshTabCounts();
        frameBlogRadio.setText(blogRadio.getText());
        frameMicroRadio.setText(microRadio.getText());
        frameFollowRadio.setText(followRadio.getText());
        frameFollowedRadio.setText(followedRadio.getText());
        frameFavoriteRadio.setText(favoriteRadio.getText());

        drawable = SkinManager.getSkinDrawable(UserInfoActivity.this, R.drawable.scale_btn_selector);
        atItButton.setBackgroundDrawable(drawable);
        groupButton.setBackgroundDrawable(drawable);
        blackButton.setBackgroundDrawable(drawable);
        backToMainButton.setBackgroundDrawable(drawable);
        toolbarLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.button_back));

        if (!isSelf) {
            if (isFollowed) {
                followButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_followed));
            } else {
                followButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_follow));
            }
        }
    }

    /**
     * Stores the ids of the groups the user is in on userInfo; it does nothing before a profile is
     * bound.
     */
    @Override
    public void onGroupsLoaded(NamedEntity[] groups) {
        if (userInfo != null) {
            String[] groupNames = new String[groups.length];
            for (int i = 0; i < groups.length; i++) {
                groupNames[i] = groups[i].id;
            }
            userInfo.setInGroups(groupNames);
        }
    }

    @Override
    public void onGroupFailed(String message) {
    }

    /**
     * Waits 500 ms, then runs DelayedLoadRunnable; the menu's refresh item routes here.
     */
    @Override
    public void scrollToTop() {
        new Handler().postDelayed(new DelayedLoadRunnable(this), 500L);
    }

    /**
     * Routes the header and toolbar buttons. Follow and unfollow are ignored while a request is in
     * flight or the screen name is empty. Blocking goes through a confirm dialog, while unblocking
     * starts immediately with the spinner shown.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.edit_info: {
                if (userInfo == null) {
                    Toast.makeText(this, R.string.my_info_empty, Toast.LENGTH_SHORT).show();
                } else {
                    EditUserInfoActivity.start(this,
                            userInfo.name,
                            userInfo.id,
                            userInfo.screenName,
                            userInfo.profileImageUrl,
                            userInfo.description);

                }
                break;
            }
            case R.id.userinfo_follwed: {
                if (!followLoading) {
                    if (!CommonUtils.isEmpty(screenName)) {
                        // The loading flag is set before the request, so a second tap during the
                        // round trip is ignored.
                        setFollowLoading(true);
                        if (isFollowed) {
                            followRequestId =
                                    BlogApi.getInstance().unfollow(userId, screenName, null);
                        } else {
                            followRequestId =
                                    BlogApi.getInstance().follow(userId, screenName, null);
                        }
                    }
                }
                break;
            }
            case R.id.toolbar_at_it: {
                showActionPopup(toolbarLayout);
                break;
            }
            case R.id.toolbar_group: {
                openSettings();
                break;
            }
            case R.id.toolbar_black: {
                if (!blackLoading) {
                    if (!isInBlack) {
                        showBlackConfirm();
                    } else {
                        setBlackLoading(true);
                        BlogApi.getInstance().removeByTwoNames(userId, screenName);
                    }
                }
                break;
            }
            case R.id.back_to_main: {
                goHome();
                break;
            }
        }
    }

    /**
     * Setup order matters: isSelf is decided before setBackButtonVisible, views are built and
     * listeners bound before any data arrives, and netCallback is registered before the profile
     * request goes out. Without an Intent it falls back to the logged-in user, and with neither it
     * finishes. At this point userInfo is still null, so refreshTabContent does nothing and the
     * tab labels show counts of 0 until data arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (null != intent) {
            if (BlogApi.getInstance().matchesUser(intent.getStringExtra(EXTRA_USER_ID),
                    intent.getStringExtra(EXTRA_USER_NAME), intent.getStringExtra(EXTRA_USER_SCREEN_NAME))) {
                isSelf = true;
            }
            setBackButtonVisible(!isSelf);
        }

        setContentView(R.layout.user_info_new);
        getContentLayout().setBackgroundColor(
                SkinManager.getSkinColor(UserInfoActivity.this, R.color.bg));
        initTitleBar();

        initViews();
        bindListeners();

        BlogApi.getInstance().addListener(netCallback);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        int tab = TAB_BLOG;
        userName2 = "";
        User aData = BlogApi.getInstance().currentUser();
        if (null != intent) {
            userName2 = intent
                    .getStringExtra(EXTRA_USER_NAME);
            userId = intent.getStringExtra(EXTRA_USER_ID);
            screenName = intent
                    .getStringExtra(EXTRA_USER_SCREEN_NAME);
            // isSelf is checked again with the stored fields after the views are built, and this
            // pass decides the title and the header buttons below.
            if (BlogApi.getInstance().matchesUser(userId, userName2, screenName)) {
                isSelf = true;
            }
            if (intent.hasExtra(EXTRA_TAB_INDEX)) {
                tab = intent.getIntExtra(EXTRA_TAB_INDEX, TAB_BLOG);
            }
        } else if (aData != null) {
            userName2 = aData.name;
            userId = aData.id;
            screenName = aData.screenName;
            isSelf = true;
        } else {
            this.finish();
            return;
        }

        if (isSelf) {
            setTitle(getString(R.string.my_info));
            otherInfoLayout.setVisibility(View.GONE);
            editInfoButton.setVisibility(View.VISIBLE);

        } else {
            setTitle(getString(R.string.user_info));
            otherInfoLayout.setVisibility(View.VISIBLE);
            editInfoButton.setVisibility(View.GONE);
            backToSeeSimpleTwo.setVisibility(View.VISIBLE);
            backToSeeSimple.setVisibility(View.VISIBLE);

        }
        layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        loadUserInfo(userName2, userId, screenName);
        selectTab(tab);
        refreshTabContent();
        refreshTabCounts();

        if (!SettingActivity.hasBrowseModeListener(settingObserver)) {
            SettingActivity.addBrowseModeListener(settingObserver);
        }
        // This must be created before UserInfoReloadTask runs, because loadFromCache adds group
        // names to it.
        loadedNames = new HashSet();

        // Posting defers the reload task until after onCreate returns.
        new Handler().post(new UserInfoReloadTask(this));
    }

    /**
     * On one's own profile, the parent's menu is used; for others, a refresh item and a go-to-top
     * item are added.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (BlogApi.getInstance().matchesUser(userId, userName2, screenName)) {
            super.onCreateOptionsMenu(menu);
        } else {
            menu.add(Menu.NONE, UserInfoActivity.ACTION_RELOAD, Menu.NONE, getString(R.string.refresh_info))
                    .setIcon(R.drawable.menu_reflash);
            menu.add(Menu.NONE, UserInfoActivity.ACTION_GOTOP, Menu.NONE, getString(R.string.gototop))
                    .setIcon(R.drawable.menu_gotop);

        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so network callbacks stop reaching this activity as
        // it is torn down.
        BlogApi.getInstance().removeListener(netCallback);
        super.onDestroy();
        SettingActivity.removeBrowseModeListener(settingObserver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int m_id = item.getItemId();
        switch (m_id) {
            case ACTION_RELOAD: {
                scrollToTop();
                break;
            }
            case ACTION_GOTOP: {
                scrollView.scrollTo(0, 0);
                break;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
        // Posted so that ScrollStateSaveRunnable runs after onPause returns.
        new Handler().post(new ScrollStateSaveRunnable(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ListRefreshRunnable is posted only when coming back from a pause. The first resume after
        // onCreate skips it, because isActive starts true.
        if (!isActive) {
            new Handler().post(new ListRefreshRunnable(this));
        }
        isActive = true;
    }

    /**
     * Opens the group dialog for the bound user; userInfo may still be null if no profile has
     * loaded.
     */
    public void openSettings() {
        GroupDialog.getInstance().show(this, userInfo, true);
    }
}
