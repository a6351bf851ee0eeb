/*
 * Finishes quick retweets for an AppConfig. Each reply carries the request number that
 * PlusOneCallback stored as a PendingRetweet id in extraItems, and only a matching entry is
 * handled. On success, the entry is removed, the result is announced on the notification bar and
 * in a short toast, the stored status is marked as quick-retweeted and the list reloads. On
 * failure, the entry is removed and the error is shown.
 */
package com.netease.wb.activity;

import android.database.Cursor;
import android.widget.Toast;

import com.netease.comment.Status;
import com.netease.comment.Tweet;
import com.netease.resources.R;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.provider.MessageProvider;
import com.netease.wb.widget.NotificationBar;

import java.util.List;

class RetweetListener extends MessageDispatcher {
    
    final AppConfig owner;
    
    RetweetListener(AppConfig owner) {
        this.owner = owner;
    }
	
	@Override
    public void onRetweetStatus(int pos, Status status) {
        // Every entry must hold a numeric id string, because each one is parsed as an int before
        // the comparison.
        for (PendingRetweet blog : (List<PendingRetweet>) owner.extraItems) {
            if (Integer.valueOf(blog.blogId) == pos) {
                // Removing inside the for-each loop is followed at once by break, so the iterator
                // never advances past the change.
                owner.extraItems.remove(blog);
                NotificationBar.getInstance(owner.activity).showWithIcon(owner.activity.getResources().getDrawable(R.drawable.following),
                        owner.activity.getString(R.string.retweet_success));
                NotificationBar.getInstance(owner.activity).dismissLater();
                Toast.makeText(owner.activity, owner.activity.getString(R.string.retweet_success), 0).show();
                Cursor cursor = MessageProvider.queryStatus(owner.activity, status.statusId);
                Status saved;
                if (cursor != null) {
                    // From a fresh cursor's position before the first row, moveToPrevious stays
                    // put and moveToNext lands on the first row, returning false for an empty
                    // result.
                    cursor.moveToPrevious();
                    if (cursor.moveToNext()) {
                        saved = MessageProvider.readStatus(cursor);
                        saved.quickRetweeted = true;
                    }
                    else {
                        saved = null;
                    }
                    cursor.close();
                }
                else {
                    saved = null;
                }
                MessageProvider.updateStatus(owner.activity, saved, -1, null);
                owner.reload();
                break;
            }
        }
    }

    @Override
    public void onRetweetStatusError(int pos, int r, String msg, int num) {
        for (PendingRetweet blog : (List<PendingRetweet>) owner.extraItems) {
            if (Integer.valueOf(blog.blogId) == pos) {
                owner.extraItems.remove(blog);
                NotificationBar.getInstance(owner.activity).showText(owner.activity.getString(R.string.retweet_blog_failed));
                Tweet info = NotificationBar.getInstance(owner.activity).getCurrentInfo();
                // The error view is built from the info of the notification currently shown, with
                // num as its code.
                new ErrorHandler(owner.activity, info).showError(num);
                Toast.makeText(owner.activity, msg, 0).show();
                break;
            }
        }
    }
}
