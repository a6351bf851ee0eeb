package com.netease.wb.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.netease.resources.R;
import com.netease.wb.skin.SkinChangeListener;
import com.netease.wb.skin.SkinEntry;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.DialogHelper;
import com.netease.wb.widget.TabChangeListener;
import com.netease.wb.widget.TabTitleBar;
import com.netease.wb.widget.TitleChangeListener;

/**
 * Base of the screens: a title bar (left button, centre title, progress, right button), an
 * optional bar of child pages, and the content area. Child pages run as activities of this
 * group.
 */
public class ActivityBase extends ActivityGroup implements SkinChangeListener, FatherSonActivityMgr, TabChangeListener {

    static final int MENU_REFRESH = 300;

    static final int MENU_HOME = 1200;

    static final int MENU_MORE = 1300;

    ViewClickHandler clickDelegate;

    View maskView;

    View slidingPanel;

    boolean isAnimating;

    View slidingView;

    boolean animating;

    SkinEntry[] skinItems;

    Handler handler = new Handler();

    private boolean titleEnabled = true;

    private boolean skinChangeEnabled = true;

    private boolean swipeEnabled;

    private GestureDetector swipeDetector;

    private AutoRotateChangeListener orientationListener = new OrientationListener(this);

    private ViewGroup contentLayout;

    private View titleLayout;

    private Button titleLeft;

    private Button titleRight;

    private TextView titleText;

    private View titleArrow;

    private View titleProgress;

    private ViewGroup titleCenter;

    private TabTitleBar tabBar;

    private String currentTab;

    private TitleChangeListener tabChangeListener;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.activity_base);
        contentLayout = (ViewGroup) findViewById(R.id.base_content);
        titleLayout = findViewById(R.id.base_title);
        titleLeft = (Button) findViewById(R.id.base_title_left);
        titleRight = (Button) findViewById(R.id.base_title_right);
        titleText = (TextView) findViewById(R.id.base_title_text);
        titleArrow = findViewById(R.id.base_title_arrow);
        titleProgress = findViewById(R.id.base_title_progress);
        titleCenter = (ViewGroup) findViewById(R.id.base_title_center);
        tabBar = (TabTitleBar) findViewById(R.id.base_tab_bar);
        tabBar.setOnTabSelectedListener(this);
        titleLeft.setOnClickListener(new BackClickListener(this));
        // Until a screen sets its own, the right button opens the screen's options menu.
        titleRight.setText(R.string.f_title_menu);
        titleRight.setOnClickListener(new OptionsClickListener(this));
        titleLayout.setOnClickListener(new BaseClickListener(this));
        // A page that a screen holds under its own title and tabs shows no title bar of its own.
        titleLayout.setVisibility(titleEnabled && !(getParent() instanceof ActivityBase) ? View.VISIBLE : View.GONE);
        if (swipeEnabled) {
            swipeDetector = new GestureDetector(this, new SwipeBackGestureListener(this));
        }
        orientationListener.onAutoRotateChange(SettingActivity.isAutoRotate(this));
        ActivityStackManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStackManager.getInstance().removeActivity(this);
        dismissProgress();
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        contentLayout.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, contentLayout, true);
    }

    @Override
    public void setContentView(View view) {
        contentLayout.removeAllViews();
        contentLayout.addView(view, new ViewGroup.LayoutParams(-1, -1));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeDetector != null && swipeDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A page hands the key on to the screen that holds it, so the tab screen asks before exit.
        Activity parent = getParent();
        if (parent instanceof ActivityBase) {
            parent.onBackPressed();
        } else if (parent != null) {
            parent.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, MENU_REFRESH, 0, R.string.refresh).setIcon(R.drawable.menu_reflash);
        menu.add(0, MENU_MORE, 0, R.string.e_more);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_REFRESH) {
            refresh();
            return true;
        }
        if (item.getItemId() == MENU_HOME) {
            goHome();
            return true;
        }
        if (item.getItemId() == MENU_MORE) {
            startActivity(new Intent(this, MoreIndexAacivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /* Hooks the screens override. */

    public void onSkinChanged(int skinId) {
        if (skinChangeEnabled && titleLayout != null) {
            titleLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.title_back));
        }
    }

    public void scrollToTop() {
    }

    public void refresh() {
    }

    protected void goHome() {
        Intent intent = new Intent(this, weiboTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    protected void onEmptyHook() {
    }

    void onActionClick() {
    }

    void onOptionsClick() {
        openOptionsMenu();
    }

    public String getTabTag() {
        return null;
    }

    public String getCurrentTag() {
        return currentTab;
    }

    /* Flags set before super.onCreate. */

    final void disableTitle(boolean disabled) {
        titleEnabled = !disabled;
        if (titleLayout != null) {
            titleLayout.setVisibility(titleEnabled ? View.VISIBLE : View.GONE);
        }
    }

    final void setSkinChangeEnabled(boolean enabled) {
        skinChangeEnabled = enabled;
    }

    final void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    final void setOrientationListener(AutoRotateChangeListener listener) {
        orientationListener = listener;
        listener.onAutoRotateChange(SettingActivity.isAutoRotate(this));
    }

    final void setViewClickHandler(ViewClickHandler handler) {
        clickDelegate = handler;
    }

    /* Title bar. */

    final void initTitleBar() {
        titleLayout.setVisibility(getParent() instanceof ActivityBase ? View.GONE : View.VISIBLE);
        titleText.setText(getTitle());
    }

    final void setBackButtonVisible(boolean visible) {
        titleLeft.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    final void setTitleLeft(int iconRes, String text, View.OnClickListener listener) {
        // With no word given the left button keeps its Back word.
        setTitleButton(titleLeft, iconRes, text != null ? text : titleLeft.getText().toString(), listener);
    }

    final void setTitleRight(int iconRes, String text, View.OnClickListener listener) {
        setTitleButton(titleRight, iconRes, text, listener);
    }

    private void setTitleButton(Button button, int iconRes, String text, View.OnClickListener listener) {
        button.setVisibility(View.VISIBLE);
        if (iconRes != 0) {
            button.setBackgroundDrawable(SkinManager.getSkinDrawable(this, iconRes));
        }
        button.setText(text);
        if (listener != null) {
            button.setOnClickListener(listener);
        }
    }

    final void setTitleRightVisible(boolean visible) {
        titleRight.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    final void setTitleProgressVisible(boolean visible) {
        titleProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    final void setTitleWithListener(String title, View.OnClickListener listener) {
        setTitle(title);
        titleCenter.setOnClickListener(listener);
        titleArrow.setVisibility(listener == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Adds the view in the title bar after the title, or as a row of its own under the page tabs.
     */
    final void setTitleView(View view, boolean inTitle) {
        ((ViewGroup) findViewById(inTitle ? R.id.base_title_center : R.id.base_title_extra)).addView(view);
    }

    final View getTitleLayout() {
        return titleLayout;
    }

    final View getTitleLeftView() {
        return titleLeft;
    }

    final View getTitleArrow() {
        return titleArrow;
    }

    final ViewGroup getContentLayout() {
        return contentLayout;
    }

    /* Child pages: a bar of tabs under the title, each page an activity of this group. */

    final void setTabMode(boolean tabMode) {
        tabBar.setVisibility(tabMode ? View.VISIBLE : View.GONE);
    }

    final TabTitleBar getTabBar() {
        return tabBar;
    }

    final void addTabPage(String label, String tag) {
        tabBar.addTabWithTag(label, tag);
    }

    final void setOnTabChangedListener(TitleChangeListener listener) {
        tabChangeListener = listener;
    }

    /**
     * Selects the page with this tag; the listener opens its content.
     */
    final void setCurrentTab(String tag) {
        if (tag == null || tag.equals(currentTab)) {
            return;
        }
        String before = currentTab;
        currentTab = tag;
        if (tabBar.indexOfTab(tag) >= 0) {
            tabBar.selectTab(tag, false);
        }
        if (tabChangeListener != null) {
            tabChangeListener.onTitleChanged(before, tag);
        }
    }

    @Override
    public void onTabChanged(TabTitleBar bar, String oldTab, String newTab) {
        setCurrentTab(newTab);
    }

    /**
     * Shows the child activity for the tag, starting it with the intent if it isn't running.
     */
    final void openTab(String tag, Intent intent) {
        Window window = getLocalActivityManager().startActivity(tag, intent);
        View view = window.getDecorView();
        if (view.getParent() != contentLayout) {
            contentLayout.removeAllViews();
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            contentLayout.addView(view, new ViewGroup.LayoutParams(-1, -1));
        }
    }

    final void resetTab(String tag) {
        getLocalActivityManager().destroyActivity(tag, true);
    }

    @Override
    public void finishFromChild(Activity child) {
        finish();
    }

    /* Progress. */

    final void showProgress(String message) {
        dismissProgress();
        progressDialog = DialogHelper.showProgress(this, null, message);
    }

    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /* Title centre extras (TimeLineActivity): a second text after the title, and a row of tabs. */

    private TextView titleCenterText;

    private ViewGroup titleTabs;

    private View.OnClickListener titleTabListener;

    private int titleTabSelected;

    final void setTitleCenter(String text) {
        if (titleCenterText == null) {
            titleCenterText = new TextView(this);
            titleCenterText.setTextSize(12);
            titleCenterText.setTextColor(titleText.getTextColors());
            titleCenterText.setSingleLine(true);
            titleCenter.addView(titleCenterText);
        }
        titleCenterText.setText(text);
    }

    /**
     * One button per title in the title centre, each tagged with its Integer index for the
     * listener of setTitleCenterListener; the one of setTitleCenterSelected shows as selected.
     */
    final void setTitleCenterTabs(String[] titles) {
        if (titleTabs == null) {
            titleTabs = new android.widget.LinearLayout(this);
            titleCenter.addView(titleTabs);
        }
        titleTabs.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            Button tab = new Button(this);
            tab.setText(titles[i]);
            tab.setTag(Integer.valueOf(i));
            tab.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.title_btn_normal_selector));
            tab.setOnClickListener(titleTabListener);
            tab.setSelected(i == titleTabSelected);
            titleTabs.addView(tab);
        }
    }

    final void setTitleCenterSelected(int index) {
        titleTabSelected = index;
        for (int i = 0; titleTabs != null && i < titleTabs.getChildCount(); i++) {
            titleTabs.getChildAt(i).setSelected(i == index);
        }
    }

    final void setTitleCenterListener(View.OnClickListener listener) {
        titleTabListener = listener;
        if (titleTabs != null) {
            for (int i = 0; i < titleTabs.getChildCount(); i++) {
                titleTabs.getChildAt(i).setOnClickListener(listener);
            }
        }
    }

    /**
     * Hook of a child page: its group asks it to redraw the refresh times it shows.
     */
    void refreshTime() {
    }

    /**
     * Hook of a child page: its group has just switched to it.
     */
    void onTabSwitched() {
    }

    /**
     * Shows the current title in the bar again, leaving the bar's visibility as it is.
     */
    final void updateTitleBar() {
        titleText.setText(getTitle());
    }

    /**
     * Called for the search key; screens with a search bar override it.
     */
    protected void onSearchKey() {
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_SEARCH) {
            onSearchKey();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
