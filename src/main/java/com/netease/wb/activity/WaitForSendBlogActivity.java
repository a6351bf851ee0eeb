/*
 * Screen listing queued outgoing messages from MessageProvider in a cursor-backed list. A
 * title-bar clear button is wired only while the list has rows. While the activity lives, a
 * MessageDispatcher is registered with BlogApi. It is added in onCreate and removed in onDestroy,
 * where the cursor is also closed. notifyFailure picks a message from the type of the notification
 * bar's current item, shows that text, and passes the status to ErrorHandler.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.comment.Tweet;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.provider.MessageProvider;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.NotificationBar;

/**
 * Lists the blogs waiting to be sent.
 */
public class WaitForSendBlogActivity extends ActivityBase {
    int sendStatus;

    private ListView waitList;

    private Cursor cursor;

    WaitForSendAdapter adapter;

    private final View.OnClickListener clearClickListener = new WaitForSendClearListener(this);
 
    public static void start(Context context) {
        Intent intent = new Intent(context, WaitForSendBlogActivity.class);
        context.startActivity(intent);
    }

    private MessageDispatcher sendListener = new WaitForSendListener(this);;

    /**
     * Show last send failure message
     * 
     * @param sendStatus
     */
    final void notifyFailure(int sendStatus) {

        // Uses the appContext field, so onCreate must have run first.
        Tweet tweet = NotificationBar.getInstance(appContext).getCurrentInfo();
        String failureMessage = "";
        // A missing current item counts as type 0 and falls to the default. Types 3 and 4 share
        // the comment-failure text, so type 4 shows the same message as type 3.
        switch (tweet == null ? 0 : tweet.type) {
            case 1: {
                failureMessage = appContext.getString(R.string.send_blog_failed);
                break;
            }
            case 2: {
                failureMessage = appContext.getString(R.string.retweet_blog_failed);
                break;
            }
            case 3:
            case 4: {
                failureMessage = appContext.getString(R.string.comment_blog_failed);
                break;
            }
            case 5:{
                failureMessage = appContext.getString(R.string.building_published_failed);
                break;
            }
            default: {
                failureMessage = appContext.getString(R.string.send_blog_failed);
            }
        }
        // Show notification
        NotificationBar.getInstance(appContext).showText(failureMessage);
        // The notification text is shown first. ErrorHandler then receives the possibly null tweet
        // and the status code.
        ErrorHandler handler = new ErrorHandler(appContext, tweet);
        handler.showError(sendStatus);
    }
    private TextView emptyText;
    Context appContext;

    final void refreshEmptyState(){
        
        // When there are rows, the empty text is hidden and the clear listener is attached.
        // Otherwise the same button is set with a null listener.
        if(waitList!=null&&waitList.getCount()>0){
            emptyText.setVisibility(View.GONE);
            this.setTitleRight(R.drawable.title_btn_normal_selector, this.getString(R.string.clear_up), clearClickListener);
        }else{
            emptyText.setVisibility(View.VISIBLE);
            this.setTitleRight(R.drawable.title_btn_normal_selector, this.getString(R.string.clear_up),null);
        };
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first because the empty-text colouring below and notifyFailure both read appContext.
        appContext = this;
        this.setTitle(R.string.wait_for_send_list);
        setContentView(R.layout.wait_for_send_blog_layout);
        setTitleProgressVisible(false);
        waitList = (ListView) findViewById(R.id.wait_for_list);
        waitList.setDivider(SkinManager.getSkinDrawable(this, R.drawable.list_divider));
        waitList.setFocusable(false);
        waitList.setClickable(false);
        waitList.setBackgroundColor(SkinManager.getSkinColor(this, R.color.bg));
        cursor = MessageProvider.queryWaitForSend(this);
        adapter = new WaitForSendAdapter(this, this, cursor);
        waitList.setAdapter(adapter);
        emptyText= (TextView) findViewById(R.id.wait_for_empty);
        emptyText.setTextColor(SkinManager.getSkinColorStateList(appContext, R.color.button_text));
        emptyText.setText(R.string.wait_for_send_empty);
        // Runs after the adapter is attached, so getCount reflects the cursor's rows.
        refreshEmptyState();
        // Registered last and removed in onDestroy. Each onCreate adds exactly one listener that
        // must be balanced there.
        BlogApi.getInstance().addListener(sendListener);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BlogApi.getInstance().removeListener(sendListener);
        // The cursor is closed only after the listener is removed.
        if (cursor != null) {
            cursor.close();
        }
    }

}
