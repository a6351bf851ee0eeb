package com.netease.wb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.netease.comment.Recommendation;
import com.netease.comment.User;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.taglistview.OnRefreshListener;
import com.netease.wb.widget.taglistview.TagListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommend page of 微生活: recommended talents and statuses near the device, as two groups of
 * a tag list, reloaded on pull-to-refresh.
 */
public class MicrolifeRecommendActivity extends ActivityBase implements FastScrollChangeListener, OnRefreshListener {

    TagListView tagListView;
    View anchorView;
    RecommendListAdapter adapter;
    LayoutInflater inflater;
    Recommendation recommendData;
    String[] groupNames = { "达人推荐", "周边微博" };
    List<PendingRetweet> pendingRetweets = new ArrayList<PendingRetweet>();
    boolean loading;
    boolean located;
    int requestId = -1;

    View.OnClickListener quickRetweetListener = new RetweetClickListener(this);

    private MessageDispatcher dataListener = new MicrolifeRecommendCallback(this);
    private BrowseModeChangeListener settingListener = new MicrolifeRecommendRefresher(this);
    private QuickRetweetChangeListener settingCallback = new MicrolifeRecommendRefreshCallback(this);

    public static Intent createIntent(Context context) {
        return new Intent(context, MicrolifeRecommendActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.micro_life_newlist);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        SettingActivity.addHomeListener(this);
        if (SettingActivity.hasBrowseModeListener(settingListener) == false) {
            SettingActivity.addBrowseModeListener(settingListener);
        }
        SettingActivity.addQuickRetweetChangeListener(settingCallback);

        tagListView = (TagListView) findViewById(R.id.taglistview);
        anchorView = tagListView;
        tagListView.setSelector(SkinManager.getSkinDrawable(this, R.drawable.list_selector));
        tagListView.setDivider(null);
        tagListView.setFastScrollable(SettingActivity.isFastScroll(this));
        tagListView.setRefreshListener(this);
        BlogApi.getInstance().addListener(dataListener);
        tagListView.setGroupClickListener(new RecommendGroupClickListener(this));
        tagListView.setChildClickListener(new RecommendChildClickListener(this));
        tagListView.setChildLongClickListener(new RecommendChildLongClickListener(this));
    }

    @Override
    protected void onDestroy() {
        BlogApi.getInstance().removeListener(dataListener);
        SettingActivity.removeHomeListener(this);
        SettingActivity.removeBrowseModeListener(settingListener);
        SettingActivity.removeQuickRetweetChangeListener(settingCallback);
        super.onDestroy();
    }

    /**
     * Ends the loading state of the parent and of the list; a null or incomplete recommendation
     * keeps the list as it was.
     */
    static void showRecommendation(MicrolifeRecommendActivity activity, Recommendation recommendation) {
        Activity parentActivity = activity.getParent();
        if (parentActivity != null && parentActivity instanceof MicroLifeActivity) {
            ((MicroLifeActivity) parentActivity).stopRefreshAnimation("recommend");
        }
        activity.tagListView.refreshComplete(System.currentTimeMillis());

        if (recommendation == null || recommendation.experts == null || recommendation.nearbyUsers == null) {
            return;
        }
        activity.recommendData = recommendation;
        activity.adapter = new RecommendListAdapter(activity, activity);
        activity.tagListView.setAdapter(activity.adapter);
    }

    /**
     * Only the reply to the pending follow request acts.
     */
    static void showError(MicrolifeRecommendActivity activity, int requestId, String msg) {
        if (requestId == activity.requestId) {
            activity.requestId = -1;
            activity.dismissProgress();
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Puts the user returned by a follow or unfollow in place of the listed talent with its id.
     */
    static void updateUser(MicrolifeRecommendActivity activity, int requestId, User user) {
        if (requestId == activity.requestId) {
            activity.requestId = -1;
            activity.dismissProgress();
            if (activity.recommendData != null && user != null) {
                User[] talents = activity.recommendData.experts;
                for (int i = 0; i < talents.length; i++) {
                    if (talents[i].id.equals(user.id)) {
                        talents[i] = user;
                    }
                }
                activity.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSkinChanged(int skinId) {
        super.onSkinChanged(skinId);
        if (tagListView != null) {
            tagListView.notifyAdapterChanged();
            tagListView.setSelector(SkinManager.getSkinDrawable(this, R.drawable.list_selector));
        }
    }

    @Override
    public void onFastScrollChange(boolean scrollable) {
        tagListView.setFastScrollable(scrollable);
    }

    @Override
    public void scrollToTop() {
        // Like the other pages of 微生活, this starts the list's refresh.
        tagListView.startRefreshing();
    }

    @Override
    public void onRefresh() {
        if (!loading) {
            loading = true;
            located = false;
            handler.post(new LocateRunnable(this));
        }
    }
}
