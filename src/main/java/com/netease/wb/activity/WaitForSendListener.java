/*
 * Receives send results for items resent from the wait-for-send screen. Each result carries a
 * request id, and only the one equal to activity.sendStatus, the latest send's id, is acted on.
 * Success shows a toast plus a notification-bar message with an icon that is dismissed later. An
 * error passes only the status code to notifyFailure, so op and errorMsg are unused.
 */
package com.netease.wb.activity;

import android.widget.Toast;

import com.netease.comment.Status;
import com.netease.resources.R;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.widget.NotificationBar;

class WaitForSendListener extends MessageDispatcher {

    final WaitForSendBlogActivity activity;

    WaitForSendListener(WaitForSendBlogActivity activity) {

        this.activity = activity;
    }

    /**
     * Building post succeeded. The toast names a building, while the notification bar reuses the
     * retweet success text.
     */
    @Override
    public void onPostArticleComment(int id, Status status) {
        // sendStatus holds one id, so when a second send starts before the first finishes, the
        // first's result fails this check and is dropped.
        if (activity.sendStatus == id) {
            Toast.makeText(activity.appContext, activity.getString(R.string.building_published), Toast.LENGTH_SHORT)
                    .show();
            NotificationBar
                    .getInstance(activity.appContext)
                    .showWithIcon(activity.getResources().getDrawable(R.drawable.following),
                            activity.getString(R.string.retweet_success));
            NotificationBar.getInstance(activity.appContext).dismissLater();

        }
    }

    @Override
    public void onPostArticleCommentError(int id, int op, String errorMsg, int statusCode) {
        if (activity.sendStatus == id) {

            activity.notifyFailure(statusCode);
        }
    }

    /**
     * Retweet succeeded, so it shows the retweet toast and the retweet success notice.
     */
    @Override
    public void onRetweetStatus(int id, Status status) {
        if (activity.sendStatus == id) {
            Toast.makeText(activity.appContext, activity.getString(R.string.retweet_published), Toast.LENGTH_SHORT)
                    .show();
            NotificationBar
                    .getInstance(activity.appContext)
                    .showWithIcon(activity.getResources().getDrawable(R.drawable.following),
                            activity.getString(R.string.retweet_success));
            NotificationBar.getInstance(activity.appContext).dismissLater();

        }
    }

    /**
     * A failed retweet goes to notifyFailure only when it matches the latest send.
     */
    @Override
    public void onRetweetStatusError(int id, int op, String errorMsg, int statusCode) {
        if (activity.sendStatus == id) {

            activity.notifyFailure(statusCode);
        }
    }

    /**
     * Status published, so it shows the status toast and the send success notice.
     */
    @Override
    public void onPublishStatus(int id, Status status) {
        if (activity.sendStatus == id) {
            Toast.makeText(activity.appContext, activity.getString(R.string.statuses_published), Toast.LENGTH_SHORT)
                    .show();
            NotificationBar
                    .getInstance(activity.appContext)
                    .showWithIcon(activity.getResources().getDrawable(R.drawable.following),
                            activity.getString(R.string.send_success));
            NotificationBar.getInstance(activity.appContext).dismissLater();
        }
    }

    @Override
    public void onPublishStatusError(int id, int op, String errorMsg, int statusCode) {
        if (activity.sendStatus == id) {

            activity.notifyFailure(statusCode);
        }
    }

    /**
     * Comment published, so it shows the comment toast and the comment success notice.
     */
    @Override
    public void onCommentStatus(int id, Status status) {
        if (activity.sendStatus == id) {
            Toast.makeText(activity.appContext, activity.getString(R.string.comment_published), Toast.LENGTH_SHORT)
                    .show();
            NotificationBar
                    .getInstance(activity.appContext)
                    .showWithIcon(activity.getResources().getDrawable(R.drawable.following),
                            activity.getString(R.string.comment_success));
            NotificationBar.getInstance(activity.appContext).dismissLater();
        }

    }

    /**
     * A failed comment goes to notifyFailure only when it matches the latest send.
     */
    @Override
    public void onCommentStatusError(int id, int op, String errorMsg, int statusCode) {
        if (activity.sendStatus == id) {
            activity.notifyFailure(statusCode);
        }
    }

}
