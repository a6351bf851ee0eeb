package com.netease.wb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.netease.resources.R;
import com.netease.wb.widget.TabTitleBar;

import java.util.HashSet;
import java.util.Set;

/**
 * 微生活: the page of the main tab holding the daily hot, discovery and recommend pages as
 * children, switched by the tab bar under the title or by a horizontal fling.
 */
public class MicroLifeActivity extends ActivityBase {

    public static final String TAB_DAILY_HOT = "dailyhot";
    public static final String TAB_DISCOVERY = "discovery";
    public static final String TAB_RECOMMEND = "recommend";

    /**
     * Keys of the channels that have new content; a list consumes its key on its next load.
     */
    static Set<String> pendingUpdates = new HashSet<String>();

    TabTitleBar tabBar;
    ViewGroup tabContent;
    Animation enterAnim, exitAnim;
    Animation slideInLeft, slideOutLeft, slideInRight, slideOutRight;
    private GestureDetector gestureDetector;

    public static Intent createIntent(Context context) {
        return new Intent(context, MicroLifeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().tagActivity(this, weiboTabActivity.TAB_MICROLIFE);

        setTabMode(true);
        setTitle(R.string.e_microlife);
        getTitleLeftView().setVisibility(View.GONE);
        setTitleRight(R.drawable.title_search_selector, null, new MicroLifeSearchClickListener(this));

        slideInLeft = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
        slideOutLeft = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
        slideInRight = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
        slideOutRight = AnimationUtils.loadAnimation(this, R.anim.push_right_out);

        tabContent = getContentLayout();
        tabBar = getTabBar();
        tabBar.addTabWithTag(getString(R.string.e_tab_daily_hot), TAB_DAILY_HOT);
        tabBar.addTabWithTag(getString(R.string.e_tab_discovery), TAB_DISCOVERY);
        tabBar.addTabWithTag(getString(R.string.e_tab_recommend), TAB_RECOMMEND);
        tabBar.setOnTabSelectedListener(new MicroLifeTabListener(this));
        tabBar.updateTheme();
        gestureDetector = new GestureDetector(this, new MicroLifeGestureListener(this));

        // The first page is selected once the bar is laid out, so its arrow lands under the tab.
        handler.post(new MicroLifeLoadRunnable(this, TAB_DAILY_HOT));
    }

    /**
     * Shows the child page for the tag, sliding it in with the given animations.
     */
    final void switchTab(String tag, Intent intent, Animation in, Animation out) {
        View oldView = tabContent.getChildCount() > 0 ? tabContent.getChildAt(0) : null;
        if (oldView != null && out != null) {
            oldView.startAnimation(out);
        }
        openTab(tag, intent);
        View newView = tabContent.getChildAt(0);
        if (newView != oldView && in != null) {
            newView.startAnimation(in);
        }
        setTitleProgressVisible(true);
    }

    /**
     * Called by a child page when its load ends; only the page on show stops the title progress.
     */
    final void stopRefreshAnimation(String tag) {
        if (tag != null && tag.equals(tabBar.getTabTitle(tabBar.getSelectedIndex()))) {
            setTitleProgressVisible(false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void scrollToTop() {
        if (getCurrentActivity() instanceof ActivityBase) {
            ((ActivityBase) getCurrentActivity()).scrollToTop();
        }
    }

    @Override
    public void onSkinChanged(int skinId) {
        super.onSkinChanged(skinId);
        if (tabBar != null) {
            tabBar.updateTheme();
        }
    }
}
