/*
 * Shows a list of TrendItem topics under a header row that serves both as a refresh button and as
 * the loading indicator. onCreate registers a HotTopicCallback with BlogApi, builds the list and
 * header, then calls refresh; onDestroy unregisters the callback. refresh sets a loading flag so
 * requests never overlap, then issues queryFavoritesByName. Its argument comes either from
 * LatestInfoStore, when MicroLifeActivity has flagged a pending update, or from the current time.
 * showTopics and showError are where results and failures come back in, and tapping a topic opens
 * SearchActivity with its keyword.
 */
package com.netease.wb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.comment.TrendItem;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.app.LatestInfoStore;
import com.netease.wb.provider.AccountManager;
import com.netease.wb.skin.SkinManager;

public class HotTopicActivity extends ActivityBase implements AdapterView.OnItemClickListener {

    public static final int TYPE_ALL = 0;
    public static final int TYPE_USER = 1;
    /**
     * refresh checks for this key in MicroLifeActivity.pendingUpdates; while it is present,
     * refresh uses the stored query argument.
     */
    public static final String HOT_TOPIC_KEY = "hot_topic";

    private static final String EXTRA_TYPE = "type";

    /**
     * Set from EXTRA_TYPE in onCreate: TYPE_USER when started via startForResult, TYPE_ALL
     * otherwise.
     */
    private int type = TYPE_ALL;

    /**
     * Guards refresh against overlapping requests; set in refresh and cleared in showError.
     */
    boolean loading = false;

    ListView listView;
    private LinearLayout refreshLayout;
    private HotTopicAdapter adapter;
    private TextView footerText;
    private ProgressBar progressBar;
    private View headerView;
    /**
     * Registered with BlogApi in onCreate and removed in onDestroy.
     */
    private MessageDispatcher weiboListener = new HotTopicCallback(this);
    private final int REFRESH_MESSAGE = 101;
    private Handler handler = new HotTopicHandler(this);

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, HotTopicActivity.class);
        intent.putExtra(EXTRA_TYPE, TYPE_USER);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, HotTopicActivity.class);
        context.startActivity(intent);
    }

    /**
     * Replaces the list only when the array is non-empty, so an empty result keeps the previous
     * topics; a null array would throw. It does not touch the loading flag or the header text.
     */
    void showTopics(TrendItem[] topics) {
        if (topics.length > 0) {
            adapter.clear();
            adapter.appendAll(topics);
        }
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, HotTopicActivity.class);
    }

    /**
     * While loading, the header row shows the spinner and the querying text. Otherwise it shows
     * the refresh text, or content_empty when the adapter has no rows. The null check matters
     * because onCreate calls this before the adapter exists.
     */
    void setLoadingState(boolean loading) {
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
            footerText.setText(getString(R.string.querying));
        } else {
            progressBar.setVisibility(View.GONE);
            if (adapter != null && adapter.getCount() == 0) {
                footerText.setText(R.string.content_empty);
            } else {
                footerText.setText(getString(R.string.refresh));
            }
        }
    }

    final void showError(String msg) {
        setLoadingState(false);
        loading = false;
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public final void refresh() {
        // Returns without doing anything while a request is in flight.
        if (!loading) {
            loading = true;
            setLoadingState(true);

            if (MicroLifeActivity.pendingUpdates.contains(HOT_TOPIC_KEY)) {
                String token = AccountManager.getInstance(this).getAccount();
                String favoritesGroup = LatestInfoStore.getLatestInfo(this, token, 3);
                BlogApi.getInstance().queryFavoritesByName(favoritesGroup);

                // Removed after the call so the stored value is sent only once; later refreshes
                // fall back to the timestamp argument.
                MicroLifeActivity.pendingUpdates.remove(HOT_TOPIC_KEY);
            } else {
                BlogApi.getInstance().queryFavoritesByName(String.valueOf(System.currentTimeMillis()));
            }
        }
    }

    @Override
    public void onSkinChanged(int type) {
        super.onSkinChanged(type);
        // Makes the rows rebind under the new skin; the lines after it reapply the same skin
        // resources that onCreate set.
        adapter.notifyDataSetChanged();
        listView.setBackgroundColor(SkinManager.getSkinColor(this, R.color.bg));
        refreshLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.fresh_back));
        footerText.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));
        listView.setSelector(SkinManager.getSkinDrawable(this, R.drawable.list_selector));
    }

    @Override
    public void scrollToTop() {
        handler.sendEmptyMessage(REFRESH_MESSAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        disableTitle(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hot_topic);

        setTitle(getString(R.string.hot_topic));
        setBackButtonVisible(true);
        setTitleRightVisible(false);

        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra(EXTRA_TYPE, TYPE_ALL);
        }

        listView = (ListView) findViewById(R.id.hottopictimeline);
        listView.setBackgroundColor(SkinManager.getSkinColor(this, R.color.bg));
        listView.setSelector(SkinManager.getSkinDrawable(this, R.drawable.list_selector));

        headerView = LayoutInflater.from(this).inflate(R.layout.head_loading, null);
        refreshLayout = (LinearLayout) headerView.findViewById(R.id.lay_refresh);
        refreshLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.fresh_back));
        progressBar = (ProgressBar) headerView.findViewById(R.id.headProgress);
        footerText = (TextView) headerView.findViewById(R.id.headText);
        footerText.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));
        // Runs before the adapter is created, so the header starts with the refresh text rather
        // than content_empty.
        setLoadingState(false);

        listView.setOnItemClickListener(this);

        adapter = new HotTopicAdapter(this, this);
        // The header is added before setAdapter, so the ListView wraps the adapter and item
        // positions count the header row.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);

        BlogApi.getInstance().addListener(weiboListener);
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BlogApi.getInstance().removeListener(weiboListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header row doubles as a refresh button.
        if (view.equals(headerView)) {
            refresh();
        } else {
            // getAdapter() returns the header-wrapped adapter, so the raw position is the right
            // index for getItem.
            TrendItem item = (TrendItem) parent.getAdapter().getItem(position);
            if (item != null) {
                item.isNew = false;
                // Converts back to the inner adapter's index: with one header, tapping position 3
                // updates item 2.
                adapter.set(position - listView.getHeaderViewsCount(), item);
                String query = item.query;
                // Falls back to the topic name when query is null or empty.
                String keyword = CommonUtils.isEmpty(query) ? item.name : query;
                SearchActivity.startWithKeyword(this, keyword, SearchActivity.TYPE_BLOG);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
