/*
 * Lists private-message conversations stored locally through MessageGroups, shown through a
 * cursor-backed MessageGroupAdapter inside a pull-to-refresh list. New pages are requested from
 * the BlogApi singleton. MessageGroupCallback reports back through the static dispatch methods,
 * which lead to onMessagesLoaded or showLoadError. Both end the pull refresh, reset the footer and
 * clear loadingMore. loadingMore stops overlapping requests, and noMoreData decides whether the
 * footer offers more. A context menu stores the pressed row in selectedPosition, which
 * onContextItemSelected reads later. Selecting a conversation, a menu action or a chosen follower
 * opens MessageSessionActivity or UserInfoActivity.
 */
package com.netease.wb.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.comment.MessageSummary;
import com.netease.comment.User;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.app.WbApp;
import com.netease.wb.provider.AccountManager;
import com.netease.wb.provider.MessageGroups;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.ConfirmCallback;
import com.netease.wb.widget.DialogHelper;
import com.netease.wb.widget.MyEmptyViews;
import com.netease.wb.widget.PullListView;

/**
 * 展示私信分组的Activity.
 */
public class MessageGroupActivity extends ActivityBase implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Tag under which onCreate records this activity with ActivityStackManager.
     */
    public static String PAGE_NAME = "MessageGroupActivity";
    /**
     * Set by loadMoreMessages and cleared when a load succeeds or fails; while true, further load
     * requests return at once.
     */
    boolean loadingMore;
    LinearLayout emptyContainer;
    PullListView listView;
    private ProgressBar footProgress;
    private TextView footText;
    View footerView;
    private TextView newMessageButton;
    LinearLayout divider;

    private MyEmptyViews emptyViews;

    MessageGroupAdapter adapter;
    private String lastMessageId;
    /**
     * Set to true when a load returns no summaries; while true the footer stays hidden after
     * loading and footer taps are ignored.
     */
    boolean noMoreData = false;
    /**
     * Adapter index of the row whose context menu was opened, with list header views already
     * subtracted.
     */
    private int selectedPosition;

    /**
     * Request code for the follower picker started from the new-message button, checked in
     * onActivityResult.
     */
    private final int REQUEST_SELECT_USER = 1;
    /**
     * Context menu item ids; MENU_CANCEL has no case in onContextItemSelected, so choosing it only
     * closes the menu.
     */
    private final int MENU_DETAIL = 100;
    private final int MENU_REPLY = 101;
    private final int MENU_DELETE = 102;
    private final int MENU_USER_INFO = 103;
    private final int MENU_CANCEL = 104;

    private MessageDispatcher messageListener = new MessageGroupCallback(this);

    private AbsListView.OnScrollListener scrollListener = new MessageGroupScrollListener(this);
    private ConfirmCallback pullListener = new MessageGroupRefreshListener(this);

    /**
     * What scrollToTop sends to MessageGroupHandler.
     */
    private final int MSG_REFRESH = 101;
    private Handler handler = new MessageGroupHandler(this);

    /**
     * Static entry points that let the callback and listener classes reach this activity's private
     * handlers.
     */
    static void dispatchLoadError(MessageGroupActivity activity, String errString) {
        activity.showLoadError(errString);
    }

    static void dispatchMessagesLoaded(MessageGroupActivity activity, MessageSummary[] summaries, boolean isRefresh) {
        activity.onMessagesLoaded(summaries, isRefresh);
    }

    /**
     * 加载到数据的时间回调.
     */
    private void onMessagesLoaded(MessageSummary[] summaries, boolean isRefresh) {
        // The flag is reset on every load, so a load that returns rows makes "see more" available
        // again.
        noMoreData = false;
        if (summaries == null || summaries.length == 0) {
            noMoreData = true;
            Toast.makeText(this, R.string.no_more_data, Toast.LENGTH_SHORT).show();
        }
        // When isRefresh is false, deleteMessageGroup is called with null, lastMessageId is
        // cleared and the current time is saved as the last update time before the new rows are
        // stored.
        if (!isRefresh) {
            MessageGroups.deleteMessageGroup(this, null);
            lastMessageId = null;

            SettingActivity.setMessageGroupLastUpdateTime(this, System.currentTimeMillis());
        }
        if (summaries != null) {
            for (int i = 0; i < summaries.length; ++i) {
                // Each summary is saved in array order; a null array stores nothing but still
                // finishes the load below.
                MessageGroups.saveMessageGroup(this, summaries[i]);
            }
        }
        dismissProgress();

        // Ends the pull-to-refresh animation and unlocks loading before the adapter is told to
        // refresh its content.
        listView.onRefreshComplete(0L);
        updateFooter(false);
        loadingMore = false;

        adapter.refreshContent();
    }

    static void dispatchLoadMore(MessageGroupActivity activity, boolean loadMore) {
        activity.loadMoreMessages(loadMore);
    }

    /**
     * With no adapter or no rows the footer is hidden. While loading it shows a spinner and a wait
     * text. After loading it is hidden if noMoreData is true; otherwise it shows "see more". For
     * example, five rows and noMoreData false give a visible "see more" footer.
     */
    private void updateFooter(boolean startLoading) {
        if (footerView != null) {
            if (adapter == null || adapter.getCount() == 0) {
                footerView.setVisibility(View.GONE);
                listView.setFooterDividersEnabled(false);
                return;
            }
            footerView.setVisibility(View.VISIBLE);
            listView.setFooterDividersEnabled(true);

            if (startLoading) {
                footProgress.setVisibility(View.VISIBLE);
                footText.setText(getString(R.string.waiting_prompt));
            } else {
                footProgress.setVisibility(View.GONE);
                if (adapter != null && adapter.getCount() == 0) {
                    footText.setText(R.string.content_empty);

                } else if (noMoreData) {
                    // The footer divider is switched off along with the footer so no lone divider
                    // line remains.
                    footerView.setVisibility(View.GONE);
                    listView.setFooterDividersEnabled(false);

                } else {
                    footText.setText(getString(R.string.see_more));
                }

            }
        }
    }

    /**
     * 显示加载失败的错误.
     */
    private void showLoadError(String errString) {
        // An error leaves noMoreData unchanged, so the footer keeps the state it had before the
        // failed load.
        Toast.makeText(this, errString, Toast.LENGTH_SHORT).show();

        dismissProgress();

        listView.onRefreshComplete(0L);
        updateFooter(false);
        loadingMore = false;
    }

    /**
     * 加载更多的message记录.
     */
    private void loadMoreMessages(boolean loadMore) {
        // Hides the empty-state view before the loading guard, so it is hidden even when a load is
        // already running.
        emptyContainer.setVisibility(View.GONE);

        // A second call while a request is running does nothing; loadingMore is cleared only by
        // the result or error path.
        if (loadingMore) {
            return;
        }
        loadingMore = true;

        // The last adapter row is read. lastId stays null when that row is null or loadMore is
        // false, so the request carries no id.
        MessageSummary lastMessage = adapter.getMessage(adapter.getCount() - 1);
        String lastId = null;
        if (lastMessage != null && loadMore) {
            lastId = lastMessage.id;
        }
        updateFooter(true);
        // The result arrives through messageListener, not as a return value.
        BlogApi.getInstance().getByNameAndId(lastId, 0);
    }

    /**
     * 新邮件提示.
     */
    private void showNewEmailDialog() {
        AlertDialog.Builder builder = null;
        // An activity embedded in a parent, such as a tab page, builds its dialog on the parent so
        // the dialog gets a usable window.
        if (getParent() == null) {
            builder = new AlertDialog.Builder(this);

        } else {
            builder = new AlertDialog.Builder(getParent());
        }

        User user = BlogApi.getInstance().currentUser();
        // The tip text is formatted with the signed-in user's email address.
        String emailTips = getString(R.string.new_email_tips, user.email);

        builder.setTitle(R.string.prompt)
                .setMessage(emailTips)
                .setPositiveButton(R.string.open_new_email, new MessageGroupClearListener(this))
                .setNegativeButton(R.string.close_new_email, new MessageGroupCancelListener(this)).show();
    }

    final void refreshEmptyState() {
        Log.e("count", "" + adapter.getCount());
        updateFooter(false);
        // With no rows, the new-message button and divider are hidden. The empty container is
        // cleared before the empty view is added, so only one empty view is ever in it.
        if (adapter != null && adapter.getCount() == 0) {
            newMessageButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);

            emptyContainer.removeAllViews();
            emptyContainer.setVisibility(View.VISIBLE);
            emptyContainer.addView(emptyViews.setType((byte) 4));
        } else {
            newMessageButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);

            emptyContainer.setVisibility(View.GONE);
        }
    }

    final void reloadMessages() {
        // The old cursor is released from activity management before changeCursor replaces it;
        // CursorAdapter.changeCursor closes the old cursor.
        Cursor old = adapter.getCursor();
        if (old != null) {
            stopManagingCursor(old);
        }
        Cursor cursor = MessageGroups.queryMessageGroups(this);
        if (cursor != null) {
            startManagingCursor(cursor);
        }
        // The new cursor may be null, which leaves the adapter with no rows and leads to the empty
        // state.
        adapter.changeCursor(cursor);
        refreshEmptyState();
    }

    @Override
    public void onSkinChanged(int skinId) {
        // Reapplies the same skin drawables and colours that onCreate set, because they were
        // looked up once from the previous skin.
        super.onSkinChanged(skinId);

        newMessageButton.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));

        listView.setDivider(null);
        listView.setSelector(SkinManager.getSkinDrawable(this, R.drawable.list_selector));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        newMessageButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.small_btn_selector));
        if (divider != null) {
            divider.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.list_divider));
        }
        footerView.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.fresh_back));
        footText.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));

        emptyViews.refreshTheme();
    }

    @Override
    public void scrollToTop() {
        // The refresh is posted to the handler instead of running inside this call.
        handler.sendEmptyMessage(MSG_REFRESH);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the follower picker is handled; the chosen name arrives in
        // the "user_name" extra.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_USER) {
            String targetUserName = data.getStringExtra("user_name");
            if (!CommonUtils.isEmpty(targetUserName)) {
                // 切换到私信会话activity
                MessageSessionActivity.launch(this, null, targetUserName, null, true);
            }
        }
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.new_message:
                // With no signed-in user the picker is not opened.
                User me = BlogApi.getInstance().currentUser();
                if (me != null) {
                    FollowersNameSelectActivity.startForResult(this,
                            me.name, me.id, me.screenName,
                            getString(R.string.send_message_to), REQUEST_SELECT_USER);
                }
                break;
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onContextItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Uses the row stored when the menu was created. If no summary is found, nothing happens,
        // but the item still counts as handled.
        MessageSummary summary = adapter.getMessage(selectedPosition);
        if (summary != null) {
            // The other party of the conversation is looked up from the latest message, passing
            // the signed-in user's id.
            User targetUser = summary.latestMessage.getPartyByName(BlogApi.getInstance().currentUser().id);
            switch (item.getItemId()) {
                case MENU_DETAIL:
                    if (targetUser != null) {
                        MessageSessionActivity.launch(this, targetUser.id, targetUser.name, targetUser.screenName, false);
                    }
                    break;

                case MENU_REPLY:
                    if (targetUser != null) {
                        MessageSessionActivity.launch(this, targetUser.id, targetUser.name, targetUser.screenName, true);
                    }
                    break;

                case MENU_DELETE:
                    // Deletion happens only if the user confirms; MessageDeleteListener receives
                    // the summary to remove.
                    DialogHelper.createAlertDialog(this).setTitle(getString(R.string.prompt))
                            .setMessage(getString(R.string.confirm_delete))
                            .setPositiveButton(R.string.sure, new MessageDeleteListener(this, summary))
                            .setNegativeButton(R.string.cancel, new MessageGroupDismissListener(this)).show();
                    break;

                case MENU_USER_INFO:
                    if (targetUser != null) {
                        // 启动活动，查看选中用户的信息
                        UserInfoActivity.start(this, targetUser.name, targetUser.id, targetUser.screenName);
                    }
                    break;
            }
        }
        // Returns true for every item, so no other handler sees these menu selections.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.message_group);
        emptyContainer = (LinearLayout) findViewById(R.id.message_empty);
        emptyViews = new MyEmptyViews(this);
        newMessageButton = (TextView) findViewById(R.id.new_message);
        newMessageButton.setOnClickListener(this);
        newMessageButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.small_btn_selector));
        newMessageButton.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));

        listView = (PullListView) findViewById(R.id.lvMessage);
        listView.setDivider(null);
        listView.setSelector(SkinManager.getSkinDrawable(this, R.drawable.list_selector));
        divider = (LinearLayout) findViewById(R.id.my_divider);
        if (divider != null) {
            divider.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.list_divider));
        }

        // The footer is inflated without a parent and stays hidden until updateFooter finds rows
        // to show it under.
        footerView = LayoutInflater.from(this).inflate(R.layout.foot_loading, null);
        footerView.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.fresh_back));
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);
        footProgress = (ProgressBar) footerView.findViewById(R.id.foot_progress);
        footText = (TextView) footerView.findViewById(R.id.foot_text);
        footText.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));

        // The first cursor comes straight from the local store, so stored rows appear before any
        // network request.
        Cursor cursor = MessageGroups.queryMessageGroups(this);
        if (cursor != null) {
            startManagingCursor(cursor);
        }

        adapter = new MessageGroupAdapter(this, this, cursor);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
        listView.setOnCreateContextMenuListener(this);
        listView.setOnScrollListener(scrollListener);
        listView.setRefreshListener(pullListener);

        // Reads the stored last-refresh time, passing the current time as the second argument.
        long lastTime = SettingActivity.getMessageGroupLastUpdateTime(this, System.currentTimeMillis());
        listView.setLastRefreshTime(lastTime);

        BlogApi.getInstance().addListener(messageListener);

        // With no stored rows a pull refresh is started at once; otherwise the footer is set up
        // for the existing rows.
        if (adapter.getCount() == 0) {
            listView.triggerRefresh();
        } else {
            updateFooter(false);
        }

        AccountManager accountManager = AccountManager.getInstance(WbApp.getInstance());
        String account = accountManager.getAccount();
        // The new-mail prompt appears only for an email-address account when the first-time flag
        // is set and the reminder setting is off.
        if (CommonUtils.isEmailAddress(account) && SettingActivity.isNewMailFirstTime(this)
                && !SettingActivity.isNewMailReminder(this)) {
            showNewEmailDialog();
        }

        ActivityStackManager.getInstance().tagActivity(this, PAGE_NAME);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (v.equals(listView) && menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
            // Header views are subtracted so the index addresses the adapter: raw position 3 with
            // one header gives adapter row 2.
            selectedPosition = ((AdapterView.AdapterContextMenuInfo) menuInfo).position - listView.getHeaderViewsCount();

            menu.add(0, MENU_DETAIL, 0, R.string.detail);
            menu.add(0, MENU_REPLY, 0, R.string.message_reply);
            menu.add(0, MENU_DELETE, 0, R.string.acc_delete);
            menu.add(0, MENU_USER_INFO, 0, R.string.userinfo_info);
            menu.add(0, MENU_CANCEL, 0, R.string.cancel);
        }
    }

    @Override
    protected void onDestroy() {
        BlogApi.getInstance().removeListener(messageListener);
        super.onDestroy();
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // A tap on the footer asks for older messages unless noMoreData is set.
        if (footerView.equals(view)) {

	    if (!noMoreData) {
                loadMoreMessages(true);
                listView.startRefreshing();
	    }

        } else {
            // The same header subtraction as the context menu, so a row tap and a long press on
            // one row address the same adapter item.
            position = position - listView.getHeaderViewsCount();

            MessageSummary message = adapter.getMessage(position);
            if (message != null) {
                User targetUser = message.latestMessage.getPartyByName(BlogApi.getInstance().currentUser().id);
                if (targetUser != null) {
                    MessageSessionActivity.launch(this, targetUser.id, targetUser.name, targetUser.screenName, false);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
