/*
 * Lists users fetched with BlogApi.queryFollowers, with a HotUserCallback registered with BlogApi
 * from onCreate to onDestroy. refresh opens a blocking progress dialog before the query, and
 * showError closes it again after a toast. Tapping a row opens UserInfoActivity for that user.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.netease.comment.User;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.skin.SkinManager;

public class HotUserActivity extends ActivityBase implements AdapterView.OnItemClickListener {

    private ViewClickHandler userListener = new ScrollToTopListener(this);
    ListView listView;

    HotUserAdapter adapter;

    /**
     * Registered in onCreate and removed in onDestroy, so it receives BlogApi events only while
     * the activity exists.
     */
    private MessageDispatcher weiboListener = new HotUserCallback(this);

    public static void start(Context context) {
        Intent intent = new Intent(context, HotUserActivity.class);
        context.startActivity(intent);
    }

    /**
     * Also closes the dialog opened by refresh, so a failed query does not leave it on screen.
     */
    final void showError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        dismissProgress();
    }

    /**
     * The dialog stays up until dismissProgress runs.
     */
    public void refresh() {
        showProgress(getString(R.string.waiting_prompt));
        BlogApi.getInstance().queryFollowers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hot_user);

        setTitle(getString(R.string.hot_user));

        listView = (ListView) findViewById(R.id.hotusertimeline);

        listView.setSelector(SkinManager.getSkinDrawable(this, R.drawable.list_selector));
        listView.setOnItemClickListener(this);
        adapter = new HotUserAdapter(this, this);
        listView.setAdapter(adapter);

        // Installs ScrollToTopListener, created with this activity, as the view click handler kept
        // by ActivityBase.
        setViewClickHandler(userListener);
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
        // No header views are added, so the position indexes the adapter directly.
        User user = (User) parent.getAdapter().getItem(position);
        UserInfoActivity.start(this, user.name, user.id, user.screenName);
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
