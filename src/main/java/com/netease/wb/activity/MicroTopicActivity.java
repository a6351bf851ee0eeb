package com.netease.wb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.netease.comment.Status;
import com.netease.comment.Topic;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.image.DensityUtils;
import com.netease.wb.widget.PullListView;

/**
 * 微话题: a topic's introduction and recommended statuses, then the statuses found for its
 * default topic, page by page.
 */
public class MicroTopicActivity extends ActivityBase {

    private static final String EXTRA_TOPIC_ID = "topic_id";

    String topicId;
    Topic topic;
    int topicRequestId = -1;
    int pageRequestId = -1;
    int pageIndex = 1;
    boolean loading;
    boolean hasMore = true;
    boolean refreshPending;
    MessageDispatcher topicCallback = new MicroTopicCallback(this);
    MessageDispatcher pageCallback = new MicroTopicPageCallback(this);

    PullListView listView;
    private MicroTopicAdapter adapter;
    private TextView footerView;

    public static void start(Context context, String topicId) {
        Intent intent = new Intent(context, MicroTopicActivity.class);
        intent.putExtra(EXTRA_TOPIC_ID, topicId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        topicId = getIntent().getStringExtra(EXTRA_TOPIC_ID);

        listView = new PullListView(this);
        footerView = new TextView(this);
        footerView.setGravity(Gravity.CENTER);
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                DensityUtils.dipToPx(this, 48f)));
        footerView.setText(R.string.e_more);
        footerView.setOnClickListener(new MicroTopicClickListener(this));
        listView.addFooterView(footerView);
        adapter = new MicroTopicAdapter(this, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MicroTopicItemClickListener(this));
        listView.setRefreshListener(new MicroTopicRefreshListener(this));
        setContentView(listView);

        loadTopic();
    }

    @Override
    protected void onDestroy() {
        BlogApi.getInstance().removeListener(topicCallback);
        BlogApi.getInstance().removeListener(pageCallback);
        super.onDestroy();
    }

    private void loadTopic() {
        loading = true;
        setLoading(true);
        BlogApi.getInstance().addListener(topicCallback);
        topicRequestId = BlogApi.getInstance().fetchTopic(topicId);
    }

    final void bindTopic(Topic topic) {
        if (topic != null) {
            setTitle(topic.topicName);
        }
        adapter.setTopic(topic);
    }

    final void refreshViews() {
        adapter.notifyDataSetChanged();
        setLoading(loading);
    }

    /**
     * Asks for the page pageIndex of the statuses under the topic; one request at a time.
     */
    final void loadStatuses(String defaultTopic) {
        if (!loading) {
            loading = true;
            BlogApi.getInstance().addListener(pageCallback);
            pageRequestId = BlogApi.getInstance().searchStatuses(defaultTopic, pageIndex, 0);
        }
    }

    /**
     * The first page replaces the listed statuses, later pages are added below them.
     */
    final void appendStatuses(Status[] statuses) {
        adapter.addUsers(statuses, pageIndex == 2);
        adapter.notifyDataSetChanged();
    }

    final void setLoading(boolean isLoading) {
        setTitleProgressVisible(isLoading);
        footerView.setText(isLoading ? R.string.e_loading : R.string.e_more);
        footerView.setVisibility(hasMore || isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * Pull-to-refresh: reloads the first page of statuses.
     */
    final void onRefresh() {
        if (!loading && topic != null && topic.defaultTopic != null) {
            refreshPending = true;
            pageIndex = 1;
            hasMore = true;
            loadStatuses(topic.defaultTopic);
        } else {
            listView.onRefreshComplete(0);
        }
    }
}
