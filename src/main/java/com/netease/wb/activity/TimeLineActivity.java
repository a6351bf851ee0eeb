/*
 * Shows one scrollable list of posts, chosen by an integer timeline type that the static factories
 * put into the launching Intent, and keeps the list's footer, empty view, banner and popups in
 * step with its data. onCreate reads that type first. It then builds mainList with a
 * TimeLineAdapter for the type and either shows cached rows or triggers a pull refresh; later
 * loads go through startRefresh and end in refreshTabContent. For the home type it also adds two
 * hidden side lists, and isColumnRank and isFollowRetweet pick which of the three lists later
 * calls act on. BlogApi callbacks are registered in onCreate and removed in onDestroy, and shared
 * flags such as refreshing, endOfList, needRefresh and quickRetweetItems carry state between these
 * steps.
 */
package com.netease.wb.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.comment.Place;
import com.netease.comment.SearchItem;
import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;
import com.netease.config.app.DeviceInfo;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.GroupDialog;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.image.DensityUtils;
import com.netease.wb.image.ImageManager;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.ConfirmCallback;
import com.netease.wb.widget.DialogHelper;
import com.netease.wb.widget.MyEmptyViews;
import com.netease.wb.widget.PullListView;
import com.netease.wb.widget.TabTitleBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimeLineActivity extends ActivityBase {
    /**
     * Key for the timeline type. onCreate reads it before anything else and rejects 0, which is
     * also what Bundle.getInt returns when the key is absent.
     */
    private static final String EXTRA_TIMELINE = "timeline";
    
    private static final String EXTRA_USER_ID = "user_id";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_SCREEN_NAME = "screen_name";

    private static final String EXTRA_LATITUDE = "latitude";
    private static final String EXTRA_LONGITUDE = "longitude";
    private static final String EXTRA_VID = "vid";
    private static final String EXTRA_VENUE = "venue";
    
    /**
     * Read with a default of -1, the same value the initialSelect field starts with, so an intent
     * without it leaves the field unchanged.
     */
    private static final String EXTRA_INI_SELECT = "iniSelect";


    /**
     * Starts the signed-in user's home timeline, the only type for which onCreate adds the three
     * column tabs and the group popup on the title.
     */
    public static Intent createHomeIntent(Context context) {
        Intent intent = new Intent(context, TimeLineActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TIMELINE, TimeLineAdapter.TYPE_HOME);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Accepts any type number unchecked; passing 0 makes onCreate throw
     * UnsupportedOperationException.
     */
    public static Intent createTimelineIntent(Context context, int timeline) {
        Intent intent = new Intent(context, TimeLineActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TIMELINE, timeline);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * A null place falls back to the location timeline. Otherwise the place travels as a JSON
     * string, which readIntentExtras parses back into a Place; its id then replaces the vid extra.
     */
    public static Intent createVenueIntent(Context context, Place venue) {
        if (venue == null) {
            return createLocationIntent(context);
        }

        Intent intent = new Intent(context, TimeLineActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TIMELINE, TimeLineAdapter.TYPE_VENUE);
        bundle.putString(EXTRA_VENUE, venue.toJson().toString());
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * The user id and both names reach the new TimeLineAdapter unchanged; userName also builds the
     * title, joined to two string resources.
     */
    public static Intent createStatusesIntent(Context context,
            String userId, String userName, String screenName, int initialSelect) {
        Intent intent = new Intent(context, TimeLineActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TIMELINE, TimeLineAdapter.TYPE_STATUSES);
        bundle.putString(EXTRA_USER_ID, userId);
        bundle.putString(EXTRA_NAME, userName);
        bundle.putString(EXTRA_SCREEN_NAME, screenName);
        bundle.putInt(EXTRA_INI_SELECT, initialSelect);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent createAtMeIntent(Context context) {
        Intent intent = new Intent(context, TimeLineActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TIMELINE, TimeLineAdapter.TYPE_AT_ME);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent createIntent(Context context, int timeline) {
        Intent intent = new Intent(context, TimeLineActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TIMELINE, timeline);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Same extras as createStatusesIntent but with the column type; the title is built from
     * userName and the micro_clumn string.
     */
    public static Intent createColumnIntent(Context context, String userId,
            String userName, String screenName, int initialSelect) {
        Intent intent = new Intent(context, TimeLineActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TIMELINE, TimeLineAdapter.TYPE_COLUMN);
        bundle.putString(EXTRA_USER_ID, userId);
        bundle.putString(EXTRA_NAME, userName);
        bundle.putString(EXTRA_SCREEN_NAME, screenName);
        bundle.putInt(EXTRA_INI_SELECT, initialSelect);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent createPlazaIntent(Context context) {
        Intent intent = new Intent(context, TimeLineActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TIMELINE, TimeLineAdapter.TYPE_PLAZA);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Same extras as createStatusesIntent but with the favourite type; the title ends with the
     * favourites string.
     */
    public static Intent createFavouriteIntent(Context context,
            String userId, String userName, String screenName, int initialSelect) {
        Intent intent = new Intent(context, TimeLineActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TIMELINE, TimeLineAdapter.TYPE_FAVOURITE);
        bundle.putString(EXTRA_USER_ID, userId);
        bundle.putString(EXTRA_NAME, userName);
        bundle.putString(EXTRA_SCREEN_NAME, screenName);
        bundle.putInt(EXTRA_INI_SELECT, initialSelect);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent createRetweetIntent(Context context) {
        Intent intent = new Intent(context, TimeLineActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TIMELINE, TimeLineAdapter.TYPE_RETWEET_ME);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Carries no coordinates, so requestLocation does nothing for an intent built here; only
     * latitude and longitude extras, read in readIntentExtras, let it query the place.
     */
    public static Intent createLocationIntent(Context context) {
        Intent intent = new Intent(context, TimeLineActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TIMELINE, TimeLineAdapter.TYPE_LOCATION);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent createCommentIntent(Context context) {
        Intent intent = new Intent(context, TimeLineActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TIMELINE, TimeLineAdapter.TYPE_COMMENT_TO_ME);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent createCommentByMeIntent(Context context) {
        Intent intent = new Intent(context, TimeLineActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TIMELINE, TimeLineAdapter.TYPE_COMMENT_BY_ME);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent createHotRetweetIntent(Context context) {
        Intent intent = new Intent(context, TimeLineActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TIMELINE, TimeLineAdapter.TYPE_HOT_RETWEET);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent createFollowRetweetIntent(Context context) {
        Intent intent = new Intent(context, TimeLineActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TIMELINE, TimeLineAdapter.TYPE_FOLLOW_RETWEET);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent createCasualIntent(Context context) {
        Intent intent = new Intent(context, TimeLineActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TIMELINE, TimeLineAdapter.TYPE_CASUAL);
        intent.putExtras(bundle);
        return intent;
    }
    
    /**
     * Tag of the second home tab; isColumnRank compares currentColumn, or else the selected tab
     * title, with it.
     */
    public static final String COLUMN_RANK_TAG = "home_column_rank";
    public static final String FOLLOW_RETWEET_TAG = "home_follow_retweet";
    /**
     * Static, so it is shared by every instance. startRefresh clears it the first time a home or
     * group page refreshes its main list, and only then asks the tab screen to hide its badge.
     */
    public static boolean needShowBadge = false;
    /**
     * mainList comes from the layout for every type; columnList and retweetList exist only after
     * initTabs, which runs for the home type alone.
     */
    PullListView mainList;
    PullListView columnList;
    PullListView retweetList;

    /**
     * Only mainAdapter is created in onCreate; the other two are checked for null before most
     * uses.
     */
    TimeLineAdapter mainAdapter;
    TimeLineAdapter columnAdapter;
    TimeLineAdapter retweetAdapter;

    Place venue;
    int timelineType;
    String userId;
    String userName;
    String screenName;
    /**
     * -1 means no initial selection was passed.
     */
    int initialSelect = -1;

    /**
     * Set from GroupDialog when a group other than the all-groups entry is picked, and handed to
     * each new TimeLineAdapter; it is still null when onCreate builds the first one.
     */
    String groupName;
    int groupIndex;
    
    String latitude;
    String longitude;
    
    String vid;

    /**
     * Tag of the tab the user is on. initTabs sets it to "myhome", and while it is non-empty it
     * decides isColumnRank and isFollowRetweet ahead of the title bar.
     */
    String currentColumn;

    TabTitleBar titleBar;
    
    Animation pushLeftIn;
    Animation pushLeftOut;
    Animation pushRightIn;
    Animation pushRightOut;
    Animation slideIn;
    Animation fadeOut;
    Animation toTop;
    
    /**
     * Titles handed to setTitleCenterTabs for the home type, in onCreate and again in
     * onSkinChanged.
     */
    private final String[] columnTabTitles = new String[] { "全部",
            "微专栏", "跟帖" };

    LinearLayout emptyLayout;
    private MyEmptyViews emptyViews;
    /**
     * Collapses or expands the title area from dispatchTouchEvent; its minHeight and maxHeight are
     * the drag distances that trigger each.
     */
    private SlidingPanel scrollController;
    private float touchStartY;

    /**
     * Starts true; onCreate sets it false for home and group so updateLastRefreshDate may run, and
     * refreshAdapters sets it true again. While it is false and banner items exist,
     * showQuickRetweetTips treats row 0 as the banner.
     */
    boolean needRefresh = true;
    /**
     * ALL_GROUP_ID is a compile-time constant, so this initializer already sees 999 although the
     * constant is declared below.
     */
    int currentGroupId = ALL_GROUP_ID;

    private static final int ALL_GROUP_ID = 999;

    View mainFootView;
    private TextView mainFootText;
    private ProgressBar mainFootProgress;

    /**
     * Each container is created lazily by addEmptyFooter the first time a list reaches its last
     * page, and is reused after that.
     */
    LinearLayout mainEmptyFooter, columnEmptyFooter, retweetEmptyFooter;

    View columnFootView;
    private TextView columnFootText;
    private ProgressBar columnFootProgress;

    View retweetFootView;
    private TextView retweetFootText;
    private ProgressBar retweetFootProgress;

    /**
     * While refreshing is true, startRefresh and scrollToTop do nothing; startRefresh sets it and
     * does not clear it.
     */
    boolean refreshing = false;
    /**
     * One-shot flag: updateFooter reads it only when hiding the progress and clears it at the end
     * of every call, so it must be set right before the updateFooter(false) that should react to
     * it.
     */
    boolean endOfList = false;

    ImageView mapImage;
    TextView sayHereText;
    private View headLoadingView;

    String loginUrlFormat = "http://login.example/mlogin.jsp?username=%s&password=%s&type=1&url=%s&url2=%s&product=3g_t&isloginyoudao=0";
    private final String homeUrl = "http://portal.example/t";

    /**
     * Compared only with 2, in updateFooter, where for the casual type it turns the footer into
     * the login tip.
     */
    int loginState = 0;

    private MediaPlayer refreshSound;
    /**
     * Set in onResume and cleared in onPause; showToast opens nothing while it is false.
     */
    private boolean resumed;
    
    /**
     * popupWindow holds either the group drop-down or a refresh toast, never both, because
     * showToast dismisses the current one before replacing it.
     */
    PopupWindow popupWindow, quickRetweetTips;
    ListView groupListView;
    /**
     * Counts the rows of the list the user is on and shows a type-specific empty view when there
     * are none. When banner items exist one row is taken off the adapter's count: a count of 1
     * with a banner becomes 0, and the empty view appears.
     */
    final void updateEmptyState() {
        int adapterCount = 0;
        if (isColumnRank()) {
            if (columnAdapter != null) {
                adapterCount = columnAdapter.getCount();
            }
        } else if (isFollowRetweet()) {
            if (retweetAdapter != null) {
                adapterCount = retweetAdapter.getCount();
            }
        } else {
            if (mainAdapter != null) {
                adapterCount = mainAdapter.getCount();
            }
        }
        if (quickRetweetItems != null) {
            adapterCount = adapterCount - 1;
        }
        // On home with a side tab selected, this block and that tab's block below both run with
        // the same count, and the later one decides the visibility.
        if (timelineType == TimeLineAdapter.TYPE_HOME) {
            if (mainAdapter != null && (adapterCount == 0)) {
                emptyLayout.removeAllViews();
                emptyLayout.addView(emptyViews
                        .setType((byte) 0));
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        }
        if (isColumnRank()) {
            if (columnAdapter != null && (adapterCount == 0)) {
                emptyLayout.removeAllViews();
                emptyLayout.addView(emptyViews
                        .setType((byte) 21));
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        }

        if (isFollowRetweet()) {
            if (retweetAdapter != null && (adapterCount == 0)) {
                emptyLayout.removeAllViews();
                emptyLayout.addView(emptyViews
                        .setType((byte) 22));
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        }

        if (timelineType == TimeLineAdapter.TYPE_GROUP) {
            if (mainAdapter != null && (adapterCount == 0)) {
                emptyLayout.removeAllViews();
                emptyLayout.addView(emptyViews
                        .setType((byte) 8));
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        } else if (timelineType == TimeLineAdapter.TYPE_LOCATION) {
            if (mainAdapter != null && (adapterCount == 0)) {
                emptyLayout.removeAllViews();
                emptyLayout.addView(emptyViews
                        .setType((byte) 1));
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        } else if (timelineType == TimeLineAdapter.TYPE_AT_ME) {
            // For the at-me, comment-to-me and plaza types the main footer is also hidden on
            // empty, so only the empty view shows.
            if (mainAdapter != null && (adapterCount == 0)) {
                mainFootView.setVisibility(View.GONE);
                mainList.setFooterDividersEnabled(false);
                emptyLayout.removeAllViews();
                emptyLayout.addView(emptyViews
                        .setType((byte) 2));
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }

        } else if (timelineType == TimeLineAdapter.TYPE_COMMENT_TO_ME) {
            if (mainAdapter != null && (adapterCount == 0)) {
                mainFootView.setVisibility(View.GONE);
                mainList.setFooterDividersEnabled(false);
                emptyLayout.removeAllViews();
                emptyLayout.addView(emptyViews
                        .setType((byte) 3));
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        } else if (timelineType == TimeLineAdapter.TYPE_PLAZA) {
            if (mainAdapter != null && (adapterCount == 0)) {
                mainFootView.setVisibility(View.GONE);
                mainList.setFooterDividersEnabled(false);
                emptyLayout.removeAllViews();
                emptyLayout.addView(emptyViews
                        .setType((byte) 20));
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        } else if (timelineType == TimeLineAdapter.TYPE_CASUAL) {
            // The casual type has no MyEmptyViews variant; a centered TextView with the
            // get_data_fail string fills the area instead and is rebuilt on each empty pass.
            if (mainAdapter != null && (adapterCount == 0)) {
                emptyLayout.removeAllViews();
                TextView text = new TextView(this);
                text.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
                text.setGravity(Gravity.CENTER);
                text.setText(R.string.get_data_fail);
                emptyLayout.addView(text);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    final void hideEmptyView() {
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Must run after timelineType is set, since the title branch below switches on it. Missing
     * string extras come back null; initialSelect falls back to -1.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        userId = bundle.getString(EXTRA_USER_ID);
        userName = bundle.getString(EXTRA_NAME);
        screenName = bundle.getString(EXTRA_SCREEN_NAME);
        initialSelect = bundle.getInt(EXTRA_INI_SELECT, -1);

        latitude = bundle.getString(EXTRA_LATITUDE);
        longitude = bundle.getString(EXTRA_LONGITUDE);
        vid = bundle.getString(EXTRA_VID);
        
        // A venue string that doesn't parse is only logged: venue stays null and vid keeps the
        // value of its own extra.
        String venueJson = bundle.getString(EXTRA_VENUE);
        if (venueJson != null) {
            JsonObjectWrapper json;
            try {
                json = new JsonObjectWrapper(
                        venueJson);
            } catch (JsonException e) {
                e.printStackTrace();
                json = null;
            }
            if (json != null) {
                venue = new Place(json);
                vid = venue.id;
            }
        }

        // Home gets the user's name as a clickable title and the group button on the right, both
        // wired to groupClickListener; tagActivity records the page under "myhome" with
        // ActivityStackManager.
        if (timelineType == TimeLineAdapter.TYPE_HOME) {
            setTitleWithListener(BlogApi.getInstance().currentUser().name, groupClickListener);
            setTitleRight(R.drawable.group_show, null, groupClickListener);
            ActivityStackManager.getInstance().tagActivity(this, "myhome");
        } else if (timelineType == TimeLineAdapter.TYPE_AT_ME) {
            setTitle(getString(R.string.at_me));
            ActivityStackManager.getInstance().tagActivity(this, "atme");
        } else if (timelineType == TimeLineAdapter.TYPE_STATUSES) {
            setTitle(userName + getString(R.string.text_link)
                    + getString(R.string.statuses));
        } else if (timelineType == TimeLineAdapter.TYPE_COLUMN) {
            setTitle(userName + getString(R.string.text_link)
                    + getString(R.string.micro_clumn));
        } else if (timelineType == TimeLineAdapter.TYPE_RETWEET_ME) {
            setTitle(getString(R.string.retweet_me));
        } else if (timelineType == TimeLineAdapter.TYPE_FAVOURITE) {
            setTitle(userName + getString(R.string.text_link)
                    + getString(R.string.favourites));
        } else if (timelineType == TimeLineAdapter.TYPE_LOCATION) {
            // requestLocation runs before onCreate creates the map header, so its loadMapImage
            // finds mapImage null and does nothing; onCreate calls loadMapImage again after
            // initBanner.
            setTitle(getString(R.string.location_unknow));
            requestLocation();
        } else if (timelineType == TimeLineAdapter.TYPE_COMMENT_BY_ME) {
            setTitle(getString(R.string.comment_by_me));
        } else if (timelineType == TimeLineAdapter.TYPE_COMMENT_TO_ME) {
            setTitle(getString(R.string.comment_to_me));
        } else if (timelineType == TimeLineAdapter.TYPE_VENUE) {
            // Without a venue the unknown-location title is used. The centre line prefers the
            // address and otherwise joins state, province and city with no separator.
            if (venue != null) {
                if (!CommonUtils.isEmpty(venue.address)) {
                    setTitleCenter(venue.address);
                } else {
                    setTitleCenter(venue.state + venue.province
                            + venue.city);
                }
                setTitle(venue.name);
            } else {
                setTitle(getString(R.string.location_unknow));
            }
        }
    }

    /**
     * Builds the header that onCreate adds above the list for the location and venue types;
     * tapping the map image goes to NearbyClickListener.
     */
    private void initBanner() {
        headLoadingView = LayoutInflater.from(this).inflate(
                R.layout.head_loading, null);
        mapImage = (ImageView) headLoadingView.findViewById(R.id.imageMap);
        if (mapImage != null) {
            mapImage.setOnClickListener(new NearbyClickListener(this));
        }
        sayHereText = (TextView) headLoadingView.findViewById(R.id.say_here);
        sayHereText.setBackgroundDrawable(CommonUtils.getDrawableById(this,
                R.drawable.select_seperator));
    }

    /**
     * Must run after mainList is found, since it re-anchors mainList below the new title bar. The
     * ids 111, 222 and 333 serve the RelativeLayout rules: the title bar on top, all lists below
     * it, columnList right of mainList and retweetList right of columnList, both side lists
     * starting hidden.
     */
    private void initTabs() {
        RelativeLayout main = (RelativeLayout) findViewById(R.id.main);
        titleBar = new TabTitleBar(this);
        titleBar.setId(111);
        main.addView(titleBar, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleBar.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        layoutParams2.addRule(RelativeLayout.BELOW, 111);
        mainList.setLayoutParams(layoutParams2);
        
        columnList = new PullListView(this);
        columnList.setVerticalFadingEdgeEnabled(true);
        columnList.setFooterDividersEnabled(false);
        columnList.setFastScrollEnabled(SettingActivity.isFastScroll(this));
        columnList.setId(222);
        columnList.setDivider(null);
        columnList.setSelector(SkinManager.getSkinDrawable(this, R.drawable.list_selector));

        columnFootView = LayoutInflater.from(this).inflate(
                R.layout.foot_loading, null);
        columnFootView.setTag("columnfoot");
        columnFootView.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.fresh_back));
        columnFootProgress = (ProgressBar) columnFootView.findViewById(R.id.foot_progress);
        columnFootText = (TextView) columnFootView.findViewById(R.id.foot_text);
        columnFootText
                .setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));
        columnList.addFooterView(columnFootView);

        retweetList = new PullListView(this);
        retweetList.setVerticalFadingEdgeEnabled(true);
        retweetList.setFooterDividersEnabled(false);
        retweetList.setFastScrollEnabled(SettingActivity.isFastScroll(this));
        retweetList.setId(333);
        retweetList.setDivider(null);
        retweetList.setSelector(SkinManager.getSkinDrawable(this, R.drawable.list_selector));

        retweetFootView = LayoutInflater.from(this).inflate(
                R.layout.foot_loading, null);
        retweetFootView.setTag("retweetfoot");
        retweetFootView.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.fresh_back));
        retweetFootProgress = (ProgressBar) retweetFootView.findViewById(R.id.foot_progress);
        retweetFootText = (TextView) retweetFootView.findViewById(R.id.foot_text);
        retweetFootText
                .setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));
        retweetList.addFooterView(retweetFootView);
        
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        layoutParams3.addRule(RelativeLayout.BELOW, 111);
        layoutParams3.addRule(RelativeLayout.RIGHT_OF, R.id.ListView);
        columnList.setLayoutParams(layoutParams3);
        columnList.setVisibility(View.GONE);
        main.addView(columnList, 1);
        
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        layoutParams4.addRule(RelativeLayout.BELOW, 111);
        layoutParams4.addRule(RelativeLayout.RIGHT_OF, 222);
        retweetList.setLayoutParams(layoutParams4);
        retweetList.setVisibility(View.GONE);
        main.addView(retweetList, 2);
        
        // The tab tags are what isColumnRank and isFollowRetweet compare against, and
        // currentColumn starts on the first tab's tag, so every list choice begins on mainList.
        titleBar.setVisibility(View.GONE);
        titleBar.addTabWithTag("全部", "myhome");
        titleBar.addTabWithTag("微专栏", COLUMN_RANK_TAG);
        titleBar.addTabWithTag("跟贴", FOLLOW_RETWEET_TAG);
        titleBar.addTab("myhome");
        currentColumn = "myhome";
        
        pushLeftIn = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
        pushLeftOut = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
        pushRightIn = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
        pushRightOut = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
        
        titleBar.setOnTabSelectedListener(new TabSwitchListener(this));

   }

    /**
     * currentColumn wins whenever it is non-empty; only without it does the title bar's selected
     * tag decide, and with no title bar the answer is false. For non-home types neither is set, so
     * every list choice falls to mainList.
     */
    final boolean isColumnRank() {
        if (!CommonUtils.isEmpty(currentColumn))
            return currentColumn.equals(COLUMN_RANK_TAG);
        return titleBar != null && titleBar.getSelectedTitle().equals(COLUMN_RANK_TAG);
    }
    
    final boolean isFollowRetweet() {
        if (!CommonUtils.isEmpty(currentColumn))
            return currentColumn.equals(FOLLOW_RETWEET_TAG);
        return titleBar != null && titleBar.getSelectedTitle().equals(FOLLOW_RETWEET_TAG);
    }

    private void registerSettingListener() {
        SettingActivity.addHomeListener(new FastScrollListener(this));
    }

    /**
     * Banner entries. While the array is non-null every empty check treats one adapter row as the
     * banner and subtracts it; quickRetweetIndex picks the entry shown.
     */
    SearchItem[] quickRetweetItems;
    int quickRetweetIndex;
    /**
     * Places a hint popup next to the quick-retweet icon of the first post row. It does nothing on
     * an empty list, or when the only row is the banner.
     */
    final void showQuickRetweetTips() {
        int count = 0;
        if (mainAdapter != null) {
            count = mainAdapter.getCount();
        }
        if (count == 0)
            return;
        View view;
        if (!needRefresh && quickRetweetItems != null && quickRetweetItems.length > 0) {
            // the banner takes the first row
            if (count == 1)
                return;
            view = mainList.getChildAt(1);
        } else {
            view = mainList.getChildAt(0);
        }
        // If no row or icon is found, location stays (0, 0) and the popup is placed from there.
        int[] location = new int[2];
        if (view != null) {
            ImageView quickRetweet = (ImageView) view.findViewById(R.id.quick_retweet);
            if (quickRetweet != null) {
                quickRetweet.getLocationOnScreen(location);
            }
        }
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View popup = layoutInflater.inflate(R.layout.first_quick_retweet_tips, null);
        popup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
                ViewGroup.LayoutParams.WRAP_CONTENT));
        popup.setOnClickListener(new PopupCloseClickListener(this));
        quickRetweetTips = new PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT, 
                ViewGroup.LayoutParams.WRAP_CONTENT);
        quickRetweetTips.setTouchable(true);
        quickRetweetTips.setFocusable(true);
        quickRetweetTips.setBackgroundDrawable(new BitmapDrawable());
        // Measuring with UNSPECIFIED gives the popup's natural size before it is shown. Its bottom
        // edge lands on the icon's top and its right edge 40dp right of the icon's left: icon at x
        // 600, popup 300 wide and 40dp = 80px on a 2x screen give x = 380.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, 
                View.MeasureSpec.UNSPECIFIED);
        popup.measure(measureSpec, measureSpec);
        int width = popup.getMeasuredWidth();
        int height = popup.getMeasuredHeight();
        int x = location[0] - width + DensityUtils.dipToPx(this, 40.0F);
        int y = (location[1] - height);
        quickRetweetTips.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Drops the banner items and sets needRefresh, then redraws every adapter without the banner
     * row; mainAdapter must already exist.
     */
    final void refreshAdapters() {
        quickRetweetItems = null;
        needRefresh = true;
        mainAdapter.notifyDataSetChanged();
        if (columnAdapter != null) {
            columnAdapter.notifyDataSetChanged();
        }
        if (retweetAdapter != null) {
            retweetAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Moves to the next banner item and redraws every adapter: with three items the index goes 0,
     * 1, 2 and back to 0. With no items nothing changes or redraws.
     */
    final void advanceQuickRetweet() {
        if (quickRetweetItems != null && quickRetweetItems.length > 0) {
            quickRetweetIndex++;
            if (quickRetweetIndex >= quickRetweetItems.length) {
                quickRetweetIndex = 0;
            }
            if (columnAdapter != null) {
                columnAdapter.notifyDataSetChanged();
            }
            if (retweetAdapter != null) {
                retweetAdapter.notifyDataSetChanged();
            }
            mainAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shown once, on the home type only. The first-login flag is cleared before the dialog
     * appears, so leaving the dialog in any way still counts as shown.
     */
    private void showRegisterSuccessDialog() {
        if (timelineType == TimeLineAdapter.TYPE_HOME) {
            boolean show = SettingActivity.isRegisterFirstLogin(this);
            if (show) {
                SettingActivity.setRegisterFirstLogin(this, false);
                DialogHelper.createAlertDialog(this)
                    .setTitle(R.string.register_success)
                    .setMessage(R.string.register_success_prompt)
                    .setPositiveButton(R.string.register_edit_info, 
                            new EditUserInfoClickListener(this))
                    .setNegativeButton(R.string.register_sucess_skip, 
                            new DialogClickListener(this))
                    .show();
            }
        }
    }

    /**
     * true reloads from the top and false loads the next page, always on the list the user is on.
     * The badge step runs before the refreshing guard, so it can happen even while a load is
     * running.
     */
    void startRefresh(boolean refresh) {
        if (refresh && needShowBadge
                && (timelineType == TimeLineAdapter.TYPE_HOME
                || timelineType == TimeLineAdapter.TYPE_GROUP)) {
            if (!isColumnRank() && !isFollowRetweet()) {
                needShowBadge = false;
                // The badge is hidden by starting the tab screen with the myhome action and the
                // hidebadgeonly extra.
                Intent intent = new Intent(this, weiboTabActivity.class);
                intent.setAction("myhome");
                intent.putExtra("hidebadgeonly", true);
                startActivity(intent);
            }
        }
        if (!refreshing) {
            refreshing = true;
            // The footer shows progress before the request starts. After a top refresh the banner
            // moves on and updateLastRefreshDate may send its "image" query.
            updateFooter(true);
            if (refresh) {
                if(isColumnRank()) {
                    columnAdapter.refresh();
                } else if (isFollowRetweet()) {
                    retweetAdapter.refresh();
                } else {
                    mainAdapter.refresh();
                }
                advanceQuickRetweet();
                updateLastRefreshDate();
            } else {
                if (isColumnRank()) {
                    columnAdapter.loadMore();
                } else if (isFollowRetweet()) {
                    retweetAdapter.loadMore();
                } else {
                    mainAdapter.loadMore();
                }
            }
        }
    }

    /**
     * Compares against AppConfig constants, which the TimeLineAdapter ones equal. Only these three
     * types get a 160dp clickable footer after the last page. Each footer container is created once
     * and reused, but every call adds a fresh MyEmptyViews to it.
     */
    private void addEmptyFooter() {
        if (timelineType == AppConfig.typeHome
                || timelineType == AppConfig.typeSpecial
                || timelineType == AppConfig.typeLocal) {
            LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    DensityUtils.dipToPx(this, 160f));
            MyEmptyViews emptyView = new MyEmptyViews(this);
            if (mainEmptyFooter == null) {
                mainEmptyFooter = new LinearLayout(this);
                mainEmptyFooter.setGravity(Gravity.CENTER);
                mainEmptyFooter.setOnClickListener(new TimeLineHeaderClickListener(this));
            }
            if (columnEmptyFooter == null) {
                columnEmptyFooter = new LinearLayout(this);
                columnEmptyFooter.setGravity(Gravity.CENTER);
                columnEmptyFooter.setOnClickListener(new TimeLineFooterClickListener(this));
            }
            if (retweetEmptyFooter == null) {
                retweetEmptyFooter = new LinearLayout(this);
                retweetEmptyFooter.setGravity(Gravity.CENTER);
                retweetEmptyFooter.setOnClickListener(new TimeLineEmptyClickListener(this));
            }
            // Scroll example: footer bottom 900, 160dp = 320px at 2x, list bottom 1000 give 900 +
            // 320 - 1000 = 220, so the list moves up 220 to bring the new footer into view; a
            // negative result becomes 0.
            int listBottom = mainList.getBottom();
            if (isColumnRank()) {
                int scroll = columnFootView.getBottom()
                        + DensityUtils.dipToPx(this, 160f) - listBottom;
                if (scroll < 0) {
                    scroll = 0;
                }
                // Each list's 160dp row holds a MyEmptyViews set to its own variant (24 column, 25
                // retweet, 23 main).
                columnEmptyFooter.addView(emptyView.setType((byte) 24), emptyParams);
                columnList.addFooterView(columnEmptyFooter);
                columnList.scrollBy(0, scroll);
            } else if (isFollowRetweet()) {
                int scroll = retweetFootView.getBottom()
                        + DensityUtils.dipToPx(this, 160f) - listBottom;
                if (scroll < 0) {
                    scroll = 0;
                }
                retweetEmptyFooter.addView(emptyView.setType((byte) 25), emptyParams);
                retweetList.addFooterView(retweetEmptyFooter);
                retweetList.scrollBy(0, scroll);
            } else {
                int scroll = mainFootView.getBottom()
                        + DensityUtils.dipToPx(this, 160f) - listBottom;
                if (scroll < 0) {
                    scroll = 0;
                }
                mainEmptyFooter.addView(emptyView.setType((byte) 23), emptyParams);
                mainList.addFooterView(mainEmptyFooter);
                mainList.scrollBy(0, scroll);
            }
        }
    }

    /**
     * Updates the footer of the list the user is on. With no rows (banner not counted) it hides
     * the footer and removes the empty footer; while loading it shows a spinner; when idle it
     * shows see-more; on the last page it swaps the footer for addEmptyFooter's row.
     */
    private void updateFooter(boolean showProgress) {
        if (columnFootView != null && isColumnRank()) {
            int adapterCount = 0;
            if (columnAdapter != null) {
                adapterCount = columnAdapter.getCount();
            }
            if (quickRetweetItems != null) {
                adapterCount = adapterCount - 1;
            }
            if (columnAdapter != null && adapterCount == 0) {
                columnFootView.setVisibility(View.GONE);
                columnList.setFooterDividersEnabled(false);
                columnList.removeFooterView(columnEmptyFooter);
            } else {
                columnFootView.setVisibility(View.VISIBLE);
                columnList.setFooterDividersEnabled(true);
                if (showProgress) {
                    columnFootProgress.setVisibility(View.VISIBLE);
                    columnFootText
                            .setText(getString(R.string.acquiring_data_in_progress));
                }
                else {
                    columnFootProgress.setVisibility(View.GONE);
                    if (endOfList) {
                        columnFootView.setVisibility(View.GONE);
                        addEmptyFooter();
                        columnList.removeFooterView(columnFootView);
                    } else {
                        columnFootText.setText(getString(R.string.see_more));
                    }
                }
            }
        } else if (retweetFootView != null && isFollowRetweet()) {
            int adapterCount = 0;
            if (retweetAdapter != null) {
                adapterCount = retweetAdapter.getCount();
            }
            if (quickRetweetItems != null) {
                adapterCount = adapterCount - 1;
            }
            if (retweetAdapter != null && adapterCount == 0) {
                retweetFootView.setVisibility(View.GONE);
                retweetList.setFooterDividersEnabled(false);
                retweetList.removeFooterView(retweetEmptyFooter);
            } else {
                retweetFootView.setVisibility(View.VISIBLE);
                retweetList.setFooterDividersEnabled(true);
                if (showProgress) {
                    retweetFootProgress.setVisibility(View.VISIBLE);
                    retweetFootText
                            .setText(getString(R.string.acquiring_data_in_progress));
                }
                else {
                    retweetFootProgress.setVisibility(View.GONE);
                    if (endOfList) {
                        retweetFootView.setVisibility(View.GONE);
                        retweetList.removeFooterView(retweetFootView);
                        addEmptyFooter();
                    } else {
                        retweetFootText.setText(getString(R.string.see_more));
                    }
                }
            }
        } else if (mainFootView != null) {
            int adapterCount = 0;
            if (mainAdapter != null) {
                adapterCount = mainAdapter.getCount();
            }
            if (quickRetweetItems != null) {
                adapterCount = adapterCount - 1;
            }
            if (mainAdapter != null && adapterCount == 0) {
                mainFootView.setVisibility(View.GONE);
                mainList.setFooterDividersEnabled(false);
                mainList.removeFooterView(mainEmptyFooter);
            } else {
                mainFootView.setVisibility(View.VISIBLE);
                mainList.setFooterDividersEnabled(true);
                if (showProgress) {
                    mainFootProgress.setVisibility(View.VISIBLE);
                    mainFootText
                            .setText(getString(R.string.acquiring_data_in_progress));
                }
                else {
                    mainFootProgress.setVisibility(View.GONE);
                    // The casual type never gets the end-of-list row: after the last page, or when
                    // loginState is 2, the footer text becomes a login entry with its own
                    // background and colour.
                    if (timelineType == TimeLineAdapter.TYPE_CASUAL
                            && (loginState == 2 || endOfList)) {
                        mainFootText
                                .setBackgroundDrawable(SkinManager.getSkinDrawable(
                                        this, R.drawable.weibo_plaza_bg_selector));
                        mainFootText.setText(getString(R.string.login_entrance_tip));
                        mainFootText.setTextColor(SkinManager.getSkinColorStateList(
                                this, R.color.tab_title));
                    } else {
                        if (endOfList) {
                            mainFootView.setVisibility(View.GONE);
                            addEmptyFooter();
                            mainList.removeFooterView(mainFootView);
                        } else {
                            mainFootText.setText(getString(R.string.see_more));
                        }
                    }
                }
            }
        }
        // Cleared on every path, so a later updateFooter(false) sees no end of list unless the
        // flag is set again first.
        endOfList = false;
    }

    /**
     * After a load or a tab switch: the visible list's footer and the empty view show its state.
     */
    final void refreshTabContent() {
        // The footer goes first and the empty view second; both work from the same choice of list.
        updateFooter(false);
        updateEmptyState();
    }

    /**
     * The right title button reloads the visible list from the top, showing its pull header.
     */
    final void onRefreshClick() {
        if (isColumnRank()) {
            columnList.triggerRefresh();
        } else if (isFollowRetweet()) {
            retweetList.triggerRefresh();
        } else {
            mainList.triggerRefresh();
        }
    }

    /**
     * The group list drops down under the title when VISIBLE and is closed when GONE.
     */
    final void setGroupVisibility(ViewVisibility visibility) {
        if (visibility == ViewVisibility.VISIBLE) {
            showGroupPopup(getTitleLayout());
        } else {
            dismissPopup();
        }
    }

    /**
     * Added to BlogApi only when checkLatestUpdate runs, and removed in onDestroy.
     */
    private MessageDispatcher updateListener = new LatestUpdateCallback(this);

    short updateRequestId;

    /**
     * Asks the server whether a newer version exists; LatestUpdateCallback offers its download.
     */
    final void checkLatestUpdate() {
        BlogApi.getInstance().addListener(updateListener);
        // The device id and the app's version name are sent; the returned request id is kept in
        // updateRequestId.
        updateRequestId = BlogApi.getInstance().queryFavoritesByTwoNames(DeviceInfo.getDeviceId(), CommonUtils.getVersionName(this));
    }

    /**
     * Only home and group set needRefresh false, so only they reach the check, and a null
     * lastRefreshDate always fires it. Hour examples: last 10, now 12 crosses 11 and fires; last
     * 12, now 13 stays within 12-17 and doesn't; last 22, now 23 stays above 21 and doesn't.
     */
    private void updateLastRefreshDate() {
        if (!needRefresh) {
            Date now = new Date();
            // runs after a day, or when the hour moves into another part of the day (split at 11, 17 and 21)
            if (lastRefreshDate == null
                    || Math.abs(lastRefreshDate.getTime()
                            - now.getTime()) >= 24 * 3600 * 1000L
                    || (lastRefreshDate.getHours() > 11 || now.getHours() > 11)
                    && (lastRefreshDate.getHours() <= 11 || lastRefreshDate.getHours() > 17
                            || now.getHours() <= 11 || now.getHours() > 17)
                    && (lastRefreshDate.getHours() <= 17 || lastRefreshDate.getHours() > 21
                            || now.getHours() <= 17 || now.getHours() > 21)
                    && (lastRefreshDate.getHours() <= 21 || now.getHours() <= 21)) {
                BlogApi.getInstance().queryRepliesByName("image");
                lastRefreshDate = now;
            }
        }
    }

    private View.OnClickListener titleClickListener = new TabClickListener(this);
    /**
     * Works only for the location and venue types, and only once mapImage exists. A venue's
     * coordinates replace the intent's, and if either is empty nothing is fetched. The map is
     * screen-wide and 100dp tall, and the same StringBuilder goes to fetchImage and
     * ImageViewCallback.
     */
    private void loadMapImage() {
        if (mapImage != null) {
            if (timelineType == TimeLineAdapter.TYPE_LOCATION
                    || timelineType == TimeLineAdapter.TYPE_VENUE) {
                String lat = latitude;
                String lng = longitude;
                if (venue != null) {
                    lat = venue.latText;
                    lng = venue.lonText;
                }
                if (!CommonUtils.isEmpty(lat) && !CommonUtils.isEmpty(lng)) {
                    StringBuilder path = new StringBuilder();
                    int width = CommonUtils.getScreenWidth(this);
                    int heightPx = DensityUtils.dipToPx(this, 100f);
                    ImageManager.getInstance(this).fetchImage(path, 0,
                            width, heightPx, lat, lng,
                            new ImageViewCallback(this, path));
                }
            }
        }
    }

    /**
     * Registered at the start of onCreate, before any view exists, and removed in onDestroy.
     */
    private MessageDispatcher timelineListener = new BannerRequestCallback(
            this);

    /**
     * The same seven types for which onCreate disables the title and adds no main footer.
     */
    final boolean isSpecialTimeline() {
        return timelineType == TimeLineAdapter.TYPE_HOT_RETWEET
                || timelineType == TimeLineAdapter.TYPE_FOLLOW_RETWEET
                || timelineType == TimeLineAdapter.TYPE_DAILY
                || timelineType == TimeLineAdapter.TYPE_ATTITUDE
                || timelineType == TimeLineAdapter.TYPE_ORIGINAL
                || timelineType == TimeLineAdapter.TYPE_EMOTION
                || timelineType == TimeLineAdapter.TYPE_COLUMN_RANK;
    }

    private void registerTimelineListener() {
        BlogApi.getInstance().addListener(timelineListener);
    }

    /**
     * Needs the location type and both coordinates; locationListener is added to BlogApi just
     * before the query is sent.
     */
    final void requestLocation() {
        if (timelineType == TimeLineAdapter.TYPE_LOCATION
                && !CommonUtils.isEmpty(latitude) && !CommonUtils.isEmpty(longitude)) {
            BlogApi.getInstance().addListener(locationListener);
            BlogApi.getInstance().queryLocation(latitude, longitude);
            loadMapImage();
        }
    }

    /**
     * Login and register go to their own listeners; cancel only closes the dialog.
     */
    final void showLoginPrompt() {
        AlertDialog.Builder builder = DialogHelper.createAlertDialog(this);
        builder.setMessage(R.string.login_entrance_tip);
        builder.setPositiveButton(R.string.login, new LoginDialogListener(this));
        builder.setNeutralButton(R.string.register, new RegisterDialogListener(this));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Only rows currently attached as children of the group list are set back to black; rows
     * scrolled out of view are not touched.
     */
    final void resetGroupItemColors() {
        if (groupListView != null) {
            for (int i = 0; i < groupListView.getChildCount(); i++) {
                ((TextView) groupListView.getChildAt(i).findViewById(R.id.group_item_text))
                        .setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

    /**
     * Needs quickRetweetItems non-null and quickRetweetIndex in range. Level 20 treats content as
     * an image address and clears the text; level 0 shows content as text and hides the row when
     * it is empty; other levels leave the row as it was.
     */
    private void updateBanner(View view, TextView textView) {
        SearchItem searchItem = quickRetweetItems[quickRetweetIndex];
        if (searchItem.getLevel() == 20) {
            textView.setText("");
            loadBannerImage(view, searchItem.content);
        } else if (searchItem.getLevel() == 0) {
            String text = quickRetweetItems[quickRetweetIndex].content;
            boolean hide = text == null || TextUtils.isEmpty(text);
            if (!hide) {
                view.setVisibility(View.VISIBLE);
                textView.setText(text);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reuses the row passed in, or inflates one when it is null, then re-applies the skin and the
     * current item; the close button goes to BannerCloseClickListener.
     */
    View setupBanner(View view) {
        if (view == null) {
            view = LayoutInflater.from(this).inflate(R.layout.banner_head, null);
        }
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.banner_layout);
        layout.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.banner_back));
        TextView tv = (TextView) view.findViewById(R.id.content);
        updateBanner(layout, tv);
        ImageView close = (ImageView) view.findViewById(R.id.close);
        close.setImageDrawable(SkinManager.getSkinDrawable(this,
                R.drawable.banner_close));
        tv.setTextColor(SkinManager.getSkinColorStateList(this,
                R.color.text_statues));
        close.setScaleType(ImageView.ScaleType.CENTER);
        close.setOnClickListener(new BannerCloseClickListener(this));
        return view;
    }

    /**
     * Gives the row a fixed 50dp height and a loading background until BackgroundImageCallback
     * receives the image.
     */
    private void loadBannerImage(final View view, final String url) {
        view.setVisibility(View.VISIBLE);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, DensityUtils
                .dipToPx(this, 50.0F)));
        view.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.banner_loading));
        StringBuilder path = new StringBuilder();
        ImageManager.getInstance(this).fetchMap(path, url, 60, 60 * 8, new BackgroundImageCallback(this, view), false, true);
    }

    /**
     * The toast shows only while the page is resumed, since showToast checks that; the sound plays
     * whenever n is positive and the home refresh setting allows it.
     */
    void showRefreshResult(int n) {
        if (n > 0) {
            showToast(getString(R.string.refresh_new_blog_counts, n));
            playRefreshSound();
        } else {
            showToast(getString(R.string.refresh_new_no_blog));
        }
    }

    /**
     * The MediaPlayer is created on first use and reused for later refreshes; onDestroy releases
     * it.
     */
    private void playRefreshSound() {
        if (SettingActivity.isHomeRefreshNew(TimeLineActivity.this)) {
            if (refreshSound == null) {
                refreshSound = MediaPlayer.create(TimeLineActivity.this, R.raw.home_refhresh);
                refreshSound.setLooping(false);
            }
            refreshSound.start();
        }
    }

    /**
     * Null until the first check in updateLastRefreshDate, which therefore always fires once.
     */
    private Date lastRefreshDate;
    private Handler handler = new MessageHandler(this);
    private final int REFRESH_MESSAGE = 101;

    /**
     * Doesn't scroll or load by itself: it only posts REFRESH_MESSAGE to the handler, and drops
     * the request while a load is running.
     */
    @Override
    public void scrollToTop() {
        if (!refreshing) {
            handler.sendEmptyMessage(REFRESH_MESSAGE);
        }
    }

    /**
     * The messages page's tabs call this on the page they show, and the tab screen's menu on the
     * page: it reloads the visible list from the top.
     */
    @Override
    public void refresh() {
        scrollToTop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * disableTitle is called before super.onCreate for the seven special types, and
     * registerTimelineListener before setContentView. readIntentExtras needs timelineType, and
     * initTabs at the end needs mainList and mainAdapter already set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        timelineType = bundle.getInt(EXTRA_TIMELINE);
        
        // 0 is what getInt returns for a missing key, so an intent without a timeline type stops
        // here.
        if (timelineType == 0) {
            throw new UnsupportedOperationException("not support operation!!");
        }
        
        if (timelineType == TimeLineAdapter.TYPE_HOT_RETWEET
                || timelineType == TimeLineAdapter.TYPE_COLUMN_RANK
                || timelineType == TimeLineAdapter.TYPE_DAILY
                || timelineType == TimeLineAdapter.TYPE_ATTITUDE
                || timelineType == TimeLineAdapter.TYPE_FOLLOW_RETWEET
                || timelineType == TimeLineAdapter.TYPE_ORIGINAL
                || timelineType == TimeLineAdapter.TYPE_EMOTION) {
            disableTitle(true);
        }
        super.onCreate(savedInstanceState);

        registerTimelineListener();
        setContentView(R.layout.time_line);
        readIntentExtras();
        updateTitleBar();
        mainList = (PullListView) findViewById(R.id.ListView);
        mainList.setDivider(null);
        mainList.setSelector(SkinManager.getSkinDrawable(this, R.drawable.list_selector));
        View base = getTitleLayout();
        scrollController = new SlidingPanel(this, new Handler(),
                base, findViewById(R.id.main));
        // The panel starts expanded exactly when the title layout is visible.
        scrollController.setExpandedState(base.getVisibility() == View.VISIBLE, false);
        // Each of these three types restores its own saved last-refresh time for the pull header,
        // with the current time as the fallback.
        long date = System.currentTimeMillis();
        if (timelineType == TimeLineAdapter.TYPE_HOME) {
            long time = SettingActivity.getHomeLastUpdateTime(this, date);
            mainList.setLastRefreshTime(time);
        } else if (timelineType == TimeLineAdapter.TYPE_AT_ME) {
            long time = SettingActivity.getAtmeLastUpdateTime(this, date);
            mainList.setLastRefreshTime(time);
        } else if (timelineType == TimeLineAdapter.TYPE_COMMENT_TO_ME) {
            long time = SettingActivity.getCommentLastUpdateTime(this, date);
            mainList.setLastRefreshTime(time);
        }

        emptyLayout = (LinearLayout) findViewById(R.id.layout_list_empty);
        emptyViews = new MyEmptyViews(this);
        setViewClickHandler(titleActionListener);

        // Home and group set needRefresh false, which allows the banner and the daily "image"
        // check, and listen for column data through columnListener.
        if (timelineType == TimeLineAdapter.TYPE_HOME
                || timelineType == TimeLineAdapter.TYPE_GROUP) {
            needRefresh = false;
            updateLastRefreshDate();
            BlogApi.getInstance().addListener(columnListener);
        } else if (timelineType == TimeLineAdapter.TYPE_COLUMN_RANK) {
            Resources resources = getResources();
            setTitle(resources.getString(R.string.column_rank));
        } else if (timelineType == TimeLineAdapter.TYPE_DAILY) {
            Resources resources = getResources();
            setTitle(resources.getString(R.string.daily_selection));
        } else if (timelineType == TimeLineAdapter.TYPE_ATTITUDE) {
            Resources resources = getResources();
            setTitle(resources.getString(R.string.have_attitude));
        } else if (timelineType == TimeLineAdapter.TYPE_ORIGINAL) {
            Resources resources = getResources();
            setTitle(resources.getString(R.string.original));
        } else if (timelineType == TimeLineAdapter.TYPE_EMOTION) {
            Resources resources = getResources();
            setTitle(resources.getString(R.string.emotion));
        } else if (timelineType == TimeLineAdapter.TYPE_CASUAL) {
            setTitleLeft(R.drawable.title_btn_home_selector, null, null);
            Resources resources = getResources();
            setTitle(resources.getString(R.string.casual_look));
        } else if (timelineType == TimeLineAdapter.TYPE_FOLLOW_RETWEET) {
            setTitle(R.string.follow_retweet);
            updateTitleBar();
        } else if (timelineType == TimeLineAdapter.TYPE_HOT_RETWEET) {
            setTitle(R.string.hot_retweet);
            updateTitleBar();
        } else if (timelineType == TimeLineAdapter.TYPE_LOCATION
                || timelineType == TimeLineAdapter.TYPE_VENUE) {
            initBanner();
            mainList.addHeaderView(headLoadingView);
        }
        // The special types get no main footer, so mainFootView stays null for them; updateFooter
        // checks for that before its main branch.
        if (timelineType == TimeLineAdapter.TYPE_HOT_RETWEET
                || timelineType == TimeLineAdapter.TYPE_FOLLOW_RETWEET
                || timelineType == TimeLineAdapter.TYPE_DAILY
                || timelineType == TimeLineAdapter.TYPE_ATTITUDE
                || timelineType == TimeLineAdapter.TYPE_ORIGINAL
                || timelineType == TimeLineAdapter.TYPE_EMOTION
                || timelineType == TimeLineAdapter.TYPE_COLUMN_RANK) {
            // do nothing.
        }
        else {
            mainFootView = LayoutInflater.from(this).inflate(
                    R.layout.foot_loading, null);
            mainFootView.setTag("footview");
            mainFootView.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.fresh_back));
            mainList.addFooterView(mainFootView);
            mainFootProgress = (ProgressBar) mainFootView.findViewById(R.id.foot_progress);
            mainFootText = (TextView) mainFootView.findViewById(R.id.foot_text);
            mainFootText.setTextColor(SkinManager.getSkinColorStateList(this,
                    R.color.button_text));
        }
        // The adapter receives this activity twice, plus the type and every intent value.
        mainAdapter = new TimeLineAdapter(this, this, timelineType,
                groupName, userId, userName, screenName, latitude, longitude, vid);
        mainList.setAdapter(mainAdapter);
        mainList.setOnItemClickListener(itemClickListener);
        mainList.setOnScrollListener(scrollListener);
        mainList.setRefreshListener(refreshListener);
        mainList.setOnItemLongClickListener(itemLongClickListener);

        // Rows already in the adapter show at once with an idle footer. An empty adapter, or the
        // casual type in every case, starts a pull refresh instead.
        if (mainAdapter.getCount() != 0
                && timelineType != TimeLineAdapter.TYPE_CASUAL) {
            updateFooter(false);
        } else {
            mainList.triggerRefresh();
            mainList.setSelection(0);
        }
        loadMapImage();
        showRegisterSuccessDialog();

        registerSettingListener();
        mainList.setFastScrollEnabled(SettingActivity.isFastScroll(this));

        if (timelineType == TimeLineAdapter.TYPE_HOME
                || timelineType == TimeLineAdapter.TYPE_GROUP) {
            BlogApi.getInstance().flushQueue();
        }
        // Only home gets the side lists and tabs, a right button that reloads the visible list,
        // and the centre tab titles.
        if (timelineType == TimeLineAdapter.TYPE_HOME) {
            initTabs();
            setTitleRight(R.drawable.title_right_all_selector, getString(R.string.title_right_all),
                    rightClickListener);
            disableTitle(false);
            setTitleCenterTabs(columnTabTitles);
            setTitleCenterListener(titleClickListener);
        }
    }

    /**
     * Inside the tab screen the host's menu is used. Standalone, the page adds refresh, go-to-top
     * and go-home items with ids 900, 1000 and 1200, which onOptionsItemSelected handles; the
     * casual type gets no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (timelineType != TimeLineAdapter.TYPE_CASUAL) {
            Context context=DialogHelper.getActivityContext(this);
            if(context!=null&&context instanceof weiboTabActivity){
                super.onCreateOptionsMenu(menu);
            } else {
                menu.add(0, 900, 0, getString(R.string.refresh_info))
                    .setIcon(R.drawable.menu_reflash);
                menu.add(0, 1000, 0, getString(R.string.gototop))
                    .setIcon(R.drawable.menu_gotop);
                menu.add(0, 1200, 0, getString(R.string.gohome))
                    .setIcon(R.drawable.menu_gohome);
            }
        }
        return true;
    }

    /**
     * Every adapter unhooks and releases before the BlogApi listeners are removed; mainAdapter is
     * expected to exist from onCreate.
     */
    @Override
    protected void onDestroy() {
        mainAdapter.unregisterListener();
        mainAdapter.release();

        if (columnAdapter != null) {
            columnAdapter.unregisterListener();
            columnAdapter.release();
        }

        if (retweetAdapter != null) {
            retweetAdapter.unregisterListener();
            retweetAdapter.release();
        }

        BlogApi.getInstance().removeListener(timelineListener);
        BlogApi.getInstance().removeListener(updateListener);
        BlogApi.getInstance().removeListener(columnListener);
        if (refreshSound != null) {
            refreshSound.release();
            refreshSound = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ok = true;
        switch (item.getItemId()) {
            // 900 goes through scrollToTop, so it is ignored during a load; 1000 calls
            // moveHeaderBy(0) on the visible list.
            case 900: {
                scrollToTop();
                break;
            }
            case 1000: {
            	if (isColumnRank()) {
            		columnList.moveHeaderBy(0);
            	} else if (isFollowRetweet()) {
            		retweetList.moveHeaderBy(0);
            	} else {
            		mainList.moveHeaderBy(0);
            	}
                break;
            }
            case 1200: {
                goHome();
                break;
            }
            default: {
                ok = super.onOptionsItemSelected(item);
                break;
            }
        }
        return ok;
    }

    /**
     * Re-read from the browse-mode setting on each resume.
     */
    int settingValue;

    /**
     * Builds a fresh 130dp-wide list of groups with shortened names, replaces any open popup, and
     * drops it from the title layout shifted 10dp right and 12dp up. The title arrow rotates, the
     * right button switches to group_back, and GroupPopupDismissListener handles closing.
     */
    public void showGroupPopup(View v) {
    	
    	groupListView = new ListView(this);
    	groupListView.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.group_pop_back));
    	GroupArrayAdapter adapter = new GroupArrayAdapter(this, this,  R.layout.group_pop_item, buildGroupList(true));
    	groupListView.setAdapter(adapter);
    	groupListView.setOnItemClickListener(groupItemClickListener);
    	groupListView.setFooterDividersEnabled(false);
    	groupListView.setDivider(SkinManager.getSkinDrawable(this, R.drawable.group_pop_divider));
    	groupListView.setSelector(SkinManager.getSkinDrawable(this, R.drawable.group_item_selector));
    	groupListView.setOnItemSelectedListener(new GroupSpinnerSelectionListener(this));
    	int popupWidth = DensityUtils.dipToPx(this, 130.0F);
    	if (popupWindow != null) {
        	popupWindow.dismiss();
			popupWindow = null;
		}
        if (groupListView != null) {
        	popupWindow = new PopupWindow(groupListView, popupWidth,
    				ViewGroup.LayoutParams.WRAP_CONTENT);
        	popupWindow.setBackgroundDrawable(new BitmapDrawable());
        	popupWindow.setTouchable(true);
        	popupWindow.setFocusable(true);
        	int xOffset = DensityUtils.dipToPx(this, 10.0F);
        	int yOffset = DensityUtils.dipToPx(this, -12.0F);            
        	popupWindow.showAsDropDown(getTitleLayout(), xOffset, yOffset);
        	popupWindow.setOnDismissListener(new GroupPopupDismissListener(this));
        	getTitleArrow().clearAnimation();
        	getTitleArrow().startAnimation(AnimationUtils.loadAnimation(this, R.anim.title_middle_rotate));
        	setTitleRight(R.drawable.group_back, null, groupClickListener);
        }
    }
    
   /**
    * The title buttons' handlers; groupClickListener also backs the home title text set in
    * readIntentExtras and onGroupSelected.
    */
   View.OnClickListener rightClickListener = new RefreshClickListener(this);
   View.OnClickListener groupClickListener = new TimeLineClickListener(this);
    
    /**
     * Only a popup that is still showing is dismissed and forgotten.
     */
    final void dismissPopup() {
    	if (popupWindow != null && popupWindow.isShowing()) {
    		popupWindow.dismiss();
    		popupWindow = null;
    	}
    }
    
    ConfirmCallback refreshListener = new FooterRefreshListener(this);
    AbsListView.OnScrollListener scrollListener = new TimeLineScrollListener(this);

    AdapterView.OnItemClickListener itemClickListener = new TimeLineItemClickListener(this);
    AdapterView.OnItemLongClickListener itemLongClickListener = new TimeLineItemLongClickListener(
    		this);

    /**
     * Passed to setViewClickHandler in onCreate.
     */
    private ViewClickHandler titleActionListener = new TimeLineRefreshListener(this);

    MessageDispatcher locationListener = new TitleRequestCallback(this);

    /**
     * Shows nothing unless the page is resumed. The toast is a full-width popup pinned to the top
     * of the visible list and replaces the group popup if one is open; RefreshRunnable2 is posted
     * 1.5 seconds later.
     */
    private void showToast(String toastText) {
        if (resumed) {
            LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View popView = mLayoutInflater.inflate(R.layout.toast_notify, null);
            TextView text = (TextView) popView.findViewById(R.id.message);
            text.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.refresh_tost_back));
            text.setText(toastText);
            dismissPopup();
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.AnimationFade);
            int[] location = new int[2];
            if (isColumnRank()) {
            	columnList.getLocationInWindow(location);
            	popupWindow.showAtLocation(columnList, Gravity.FILL_HORIZONTAL | Gravity.TOP,
                        0, location[1]);
            } else if (isFollowRetweet()) {
            	retweetList.getLocationInWindow(location);
            	popupWindow.showAtLocation(retweetList, Gravity.FILL_HORIZONTAL | Gravity.TOP,
                        0, location[1]);
            } else {
                mainList.getLocationInWindow(location);
                popupWindow.showAtLocation(mainList, Gravity.FILL_HORIZONTAL | Gravity.TOP,
                        0, location[1]);
            }
            new Handler().postDelayed(new RefreshRunnable2(this), 1500L);
        }
    }

    /**
     * Added for home and group in onCreate and removed in onDestroy.
     */
    private MessageDispatcher columnListener = new ColumnListCallback(this);
    /**
     * On home and group, a drag measured from the touch-down point folds or unfolds the title
     * area. Start at 500 and move to 380 with minHeight 100: 120 > 100, so the area collapses and,
     * on home, the tab bar hides. The event is still passed on, so the list scrolls as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (timelineType == TimeLineAdapter.TYPE_HOME
                || timelineType == TimeLineAdapter.TYPE_GROUP) {
            int pos = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStartY = pos;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchStartY - pos > scrollController.minHeight) {
                            scrollController.setExpanded(false);
                            if (timelineType == TimeLineAdapter.TYPE_HOME) {
                                getTabBar().setVisibility(View.GONE);
                            }
                    } else if (pos - touchStartY > scrollController.maxHeight) {
                        scrollController.setExpanded(true);
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * The first entry is the all-groups item with id ALL_GROUP_ID, and each group gets its index
     * as id. With wrapText, names longer than five characters keep four and gain "..": "abcdefg"
     * becomes "abcd..", while a five-character name stays as it is.
     */
    List<GroupItem> buildGroupList(boolean wrapText) {
        List<GroupItem> itemList = new ArrayList<GroupItem>();
        itemList.add(new GroupItem(this, ALL_GROUP_ID, "全部分组"));
        for (int i = 0; i < GroupDialog.getInstance().getGroupCount(); i++) {
            String text = GroupDialog.getInstance().getGroupId(i);
            if (wrapText) {
                if (text.length() > 5) {
                    text = text.substring(0, 4) + "..";
                }
            }
            itemList.add(new GroupItem(this, i, text));
        }
        return itemList;
    }

    private AdapterView.OnItemClickListener groupItemClickListener = new GroupItemClickListener(this);

    /**
     * Picking the group already shown only updates the title area and returns. A new group swaps
     * mainAdapter for a group adapter and sets timelineType to match; picking all groups swaps
     * back to home and restores the title buttons. The old adapter is unhooked and released first,
     * as in onDestroy.
     */
    void onGroupSelected(GroupItem groupItem) {
    	titleBar.addTab("myhome");
    	boolean changed = false;
        if (currentGroupId != groupItem.id) {
            changed = true;
        }
        currentGroupId = groupItem.id;
        if (groupItem.id != ALL_GROUP_ID) {
            groupName = GroupDialog.getInstance().getGroupName(
            		groupItem.id);
            setTitleWithListener(GroupDialog.getInstance().getGroupId(groupItem.id), groupClickListener);
            if (changed) {
                mainAdapter.unregisterListener();
                mainAdapter.release();
                mainAdapter = new TimeLineAdapter(this, this, TimeLineAdapter.TYPE_GROUP, groupName,
                        userId, userName, screenName, latitude, longitude, vid);
                timelineType = TimeLineAdapter.TYPE_GROUP;
                int adapterCount = mainAdapter.getCount();
                if (quickRetweetItems != null) {
                    adapterCount = adapterCount - 1;
                }
                // A new group with no cached rows posts a reload; the adapter is attached below in
                // either case.
                if (adapterCount == 0) {
                    scrollToTop();
                }
                updateTitleBar();
            } else {
                return;
            }
        } else {
        	disableTitle(false);
        	setTitleRight(R.drawable.title_right_all_selector, getString(R.string.title_right_all), rightClickListener);
            String defaultTitle = BlogApi.getInstance().currentUser().name;
            if (CommonUtils.isEmpty(defaultTitle))
                defaultTitle = getString(R.string.first_page);
            setTitleWithListener(defaultTitle, groupClickListener);
            if (changed) {
                mainAdapter.unregisterListener();
                mainAdapter.release();
                mainAdapter = new TimeLineAdapter(this, this, TimeLineAdapter.TYPE_HOME, groupName,
                        userId, userName, screenName, latitude, longitude, vid);
                timelineType = TimeLineAdapter.TYPE_HOME;
                int adapterCount = mainAdapter.getCount();
                if (quickRetweetItems != null) {
                    adapterCount = adapterCount - 1;
                }
                // An empty home adapter is attached and the empty view shown at once; with rows,
                // the code below attaches it and hides the empty view.
                if (adapterCount == 0) {
                    mainList.setAdapter(mainAdapter);
                    updateEmptyState();
                    return;
                }
            } else {
                return;
            }
        }
        mainList.setAdapter(mainAdapter);
        hideEmptyView();
    }

    /**
     * Clearing resumed stops showToast from opening popups while the page is hidden.
     */
    @Override
    protected void onPause() {
        resumed = false;
        dismissPopup();
        super.onPause();
    }

    /**
     * Each return to the page moves the banner to its next item.
     */
    @Override
    protected void onResume() {
        settingValue = SettingActivity.getBrowseMode(this);
        advanceQuickRetweet();
        resumed = true;
        super.onResume();
    }

    /**
     * Re-applies skin drawables and colours to every list, footer and empty view that exists. With
     * tabs, the right title button follows the selected tab index 0, 1 or 2; home without tabs
     * gets the group button.
     */
    @Override
    public void onSkinChanged(int skinId) {
        super.onSkinChanged(skinId);

        if (timelineType == TimeLineAdapter.TYPE_HOME) {
            setTitleCenterTabs(columnTabTitles);
            setTitleCenterListener(titleClickListener);
        }

        if (titleBar != null) {
            titleBar.updateTheme();
            switch (titleBar.getSelectedIndex()) {
            case 0:
                setTitleRight(R.drawable.title_right_all_selector, getString(R.string.title_right_all),
                        rightClickListener);
                break;
            case 1:
                setTitleRight(R.drawable.title_right_micro_selector, getString(R.string.title_right_micro),
                        rightClickListener);
                break;
            case 2:
                setTitleRight(R.drawable.title_right_gentie_selector, getString(R.string.title_right_gentie),
                        rightClickListener);
                break;
            default:
                break;
            }
        } else if (timelineType == TimeLineAdapter.TYPE_HOME) {
            setTitleRight(R.drawable.group_show, null, groupClickListener);
        }
        
        mainAdapter.notifyDataSetChanged();
        if (mainFootView != null) {
            mainFootView.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.fresh_back));
        }
        mainList.setSelector(SkinManager.getSkinDrawable(this, R.drawable.list_selector));
        if (mainFootText != null) {
            mainFootText.setTextColor(SkinManager.getSkinColorStateList(this,
                    R.color.button_text));
        }
        if (columnAdapter != null) {
            columnAdapter.notifyDataSetChanged();
        }
        if (retweetAdapter != null) {
            retweetAdapter.notifyDataSetChanged();
        }
        if (columnList != null) { 
        	columnList.setSelector(SkinManager.getSkinDrawable(this, R.drawable.list_selector));
        }
        if (retweetList != null) { 
        	retweetList.setSelector(SkinManager.getSkinDrawable(this, R.drawable.list_selector));
        }
        emptyViews.refreshTheme();
        
        // Only the first child of each empty-footer container is re-themed.
        if (mainEmptyFooter != null) {
        	MyEmptyViews emptyView = (MyEmptyViews) mainEmptyFooter.getChildAt(0);
	        if (emptyView != null) {
	        	emptyView.refreshTheme();
	        }
        }
        if (columnEmptyFooter != null) {
        	MyEmptyViews emptyView = (MyEmptyViews) columnEmptyFooter.getChildAt(0);
	        if (emptyView != null) {
	        	emptyView.refreshTheme();
	        }
        }
        if (retweetEmptyFooter != null) {
        	MyEmptyViews emptyView = (MyEmptyViews) retweetEmptyFooter.getChildAt(0);
	        if (emptyView != null) {
	        	emptyView.refreshTheme();
	        }
        }
        if (columnFootView != null) {
        	columnFootView.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.fresh_back));
        }
        if (columnFootText != null) {
        	columnFootText.setTextColor(SkinManager.getSkinColorStateList(this,
                    R.color.button_text));
        }
        
        if (retweetFootView != null) {
        	retweetFootView.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.fresh_back));
        }
        if (retweetFootText != null) {
        	retweetFootText.setTextColor(SkinManager.getSkinColorStateList(this,
                    R.color.button_text));
        }
        
    }

    /**
     * Returns the intent's coordinate, never a venue's; loadMapImage is where a venue's
     * coordinates take over.
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
