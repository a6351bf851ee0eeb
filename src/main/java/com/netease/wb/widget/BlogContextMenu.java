/*
 * Shows a context menu for one Status on a given view and follows the requests started from that
 * menu until they finish. The constructor installs a menu creator and shows the menu. The click
 * and forward listeners are built with this instance and share its context, blog, position and
 * pendingIds fields. Results come back through onRequestDone and onRequestFailed, which act only
 * on ids still in pendingIds. They detach the dispatcher from BlogApi once none remain, close the
 * progress dialog and report an action type to the ItemActionListener.
 */
package com.netease.wb.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.netease.comment.Status;
import com.netease.comment.Tweet;
import com.netease.config.app.Logger;
import com.netease.resources.R;
import com.netease.wb.activity.ErrorHandler;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Blog Context Menu
 * */
public class BlogContextMenu {
	public static final int MAX_COUNT = 500;
	/**
	 * ACTION_0 is the type reported to the callback after any failed request. The result handlers
	 * treat ACTION_3 and ACTION_4 as favorite changes and ACTION_14 as a retweet.
	 */
	public static final int ACTION_0 = 0;
	public static final int ACTION_1 = 1;
	public static final int ACTION_2 = 2;
	public static final int ACTION_3 = 3;
	public static final int ACTION_4 = 4;
	public static final int ACTION_5 = 5;
	public static final int ACTION_6 = 6;
	public static final int ACTION_7 = 7;
	public static final int ACTION_8 = 8;
	public static final int ACTION_11 = 11;
	public static final int ACTION_12 = 12;
	public static final int ACTION_13 = 13;
	public static final int ACTION_14 = 14;

	Context context;
	Status blog;
	int position;
	private ProgressDialog progressDialog;
	/**
	 * Raw list of boxed request ids; an id's presence here is what lets a result be handled.
	 */
	List pendingIds = new ArrayList();
	/**
	 * These three listeners are created during field initialisation, so they already exist when
	 * the constructor body hands createMenuListener to the view.
	 */
	private View.OnCreateContextMenuListener createMenuListener = new BlogContextMenuCreator(this);
	MenuItem.OnMenuItemClickListener menuItemClickListener = new BlogMenuItemClickListener(this);
	MessageDispatcher requestListener = new ForwardCallback(this);
	private ItemActionListener callback;

	/**
	 * Construct a BlogContextMenu and show it.
	 * @param context the context used for the menu and its dialogs
	 * @param view the view which trigger this menu to shown
	 * @param blog the blog this menu is shown for
	 * @param position the position this blog shown in the list
	 * @param callback the call back when a action is finished.
	 */
	public BlogContextMenu(Context context, View view, Status blog, int position,
			ItemActionListener callback) {
		// With a null view nothing is stored and no menu is shown, so every field except the
		// listeners and pendingIds stays null.
		if (view != null) {
			this.context = context;
			this.blog = blog;
			this.callback = callback;
			this.position = position;
			view.setOnCreateContextMenuListener(createMenuListener);
			try {
				// Showing the menu makes the view call createMenuListener; any exception is logged
				// and swallowed.
				view.showContextMenu();
			} catch (Exception e) {
				Logger.error("BlogContextMenu", "showContextMenu err");
			}
		}
	}
	
	/**
	 * Clearing the field makes repeated calls harmless and lets showProgress tell that no dialog
	 * is open.
	 */
	private void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	final void onRequestDone(int requestId, int requestType, Status result) {
		// Ids that are unknown or already handled are ignored, so a second result for the same id
		// does nothing.
		if (pendingIds.contains(requestId)) {
			// Integer.valueOf forces remove(Object); a plain int would call remove(int) and drop
			// the element at that index instead.
			pendingIds.remove(Integer.valueOf(requestId));
			// The dispatcher stays registered until the last pending request ends, so several
			// requests started from one menu all get their results.
			if (pendingIds.size() == 0)
				BlogApi.getInstance().removeListener(requestListener);

			dismissProgress();

			// The favorite fields are copied into the shown blog, so the row reflects the new
			// state without a reload.
			if (requestType == ACTION_3 || requestType == ACTION_4) {
				// the favorited status is changed
				blog.favorited = result.favorited;
				blog.favoritedAt = result.favoritedAt;
			} else {
				switch (requestType) {
				case ACTION_14:
					// just retweet
					String retweetSuccessed = context.getString(
							R.string.retweet_success);
					NotificationBar.getInstance(context).showWithIcon(
							context.getResources().getDrawable(
							R.drawable.following), retweetSuccessed);
					NotificationBar.getInstance(context).dismissLater();
					Toast.makeText(context,
							context.getString(R.string.retweet_success),
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
			// The callback gets the real request type and the updated blog; for example,
			// DeleteCommentCallback removes its row when the type is 5.
			if (callback != null) {
				callback.onItemAction(requestType, blog);
			}
		}
	}

	final void onRequestFailed(int requestId, int requestType, String errorInfo, int statusCode) {
		if (pendingIds.contains(requestId)) {
			pendingIds.remove(Integer.valueOf(requestId));
			if (pendingIds.size() == 0)
				BlogApi.getInstance().removeListener(requestListener);

            // A failed retweet also shows a notice on the notification bar, then lets ErrorHandler
            // react to the status code using that bar's current info.
            if (requestType == ACTION_14)
            {
                NotificationBar.getInstance(context).showText(
                        context.getString(R.string.retweet_blog_failed));
                Tweet info = NotificationBar.getInstance(context).getCurrentInfo();
                ErrorHandler errorHandler = new ErrorHandler(context, info);
                errorHandler.showError(statusCode);
            }

			dismissProgress();
			if (callback != null) {
				// Whatever action failed, the callback sees ACTION_0, so listeners keyed on a real
				// action type do nothing.
				callback.onItemAction(ACTION_0, blog); // nothing to do
			}
			Toast.makeText(context, errorInfo, Toast.LENGTH_SHORT).show();
		}
	}

	final void showProgress(String title, String msg) {
		if (progressDialog != null)
			dismissProgress();
		// Any open dialog is closed first, so only one is tracked; the new one is indeterminate
		// and cannot be cancelled.
		progressDialog = DialogHelper.showProgress(context, title, msg, true, false);
	}

}
