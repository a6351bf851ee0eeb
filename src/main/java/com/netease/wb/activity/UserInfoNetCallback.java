/*
 * Receives network results dispatched through MessageDispatcher and applies them to one
 * UserInfoActivity. The profile request and the five list requests are matched against the ids the
 * activity stored when it issued them, and other responses are dropped. After a match, each list
 * id is reset to -1, so a repeated callback with the same id no longer matches. Successful results
 * are saved through saveData under a fixed slot, stored on the activity and rendered; list
 * failures show a toast and add a footer carrying the message. Follow, block and retweet results
 * update buttons, loading states and the notification bar.
 */
package com.netease.wb.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.netease.comment.Status;
import com.netease.comment.Tweet;
import com.netease.comment.User;
import com.netease.comment.UserPage;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.GroupDialog;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.provider.AccountManager;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.NotificationBar;

class UserInfoNetCallback extends MessageDispatcher {
    final UserInfoActivity activity;
    UserInfoNetCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the latest follow toggle, tracked in followRequestId, is handled: loading ends, the
     * list row tagged with that id is refreshed, and the error is reported through onLoadError.
     */
    @Override
    public void onFollowUserError(int requestId, int errorCode,
                                     String msg) {
        if (activity.followRequestId != requestId) {
            return;
        }
        activity.setFollowLoading(false);
        activity.refreshFollowItem(requestId);
        activity.onLoadError(msg, errorCode);
    }

    /**
     * Handled the same way as a follow error, because FollowClickListener4 stores both kinds of
     * request in followRequestId.
     */
    @Override
    public void onUnfollowUserError(int requestId, int errorCode,
                                    String msg) {
        if (activity.followRequestId != requestId) {
            return;
        }
        activity.setFollowLoading(false);
        activity.refreshFollowItem(requestId);
        activity.onLoadError(msg, errorCode);
    }

    /**
     * Resetting followListRequestId to -1 means a second callback for the same id is ignored; the
     * error text is both toasted and left as a footer in followContent.
     */
    @Override
    public void onFriendsError(int requestId, int errorCode, String msg) {
        if (activity.followListRequestId == requestId) {
            activity.followListRequestId = -1;
            Toast.makeText(activity, msg,
                    Toast.LENGTH_SHORT).show();
            activity.addFooter(activity.followContent, msg);
        }
    }

    /**
     * Same pattern as the friends error, applied to followedRequestId and followedContent.
     */
    @Override
    public void onFollowersError(int requestId, int errorCode,
                                    String msg) {
        if (activity.followedRequestId == requestId) {
            activity.followedRequestId = -1;
            Toast.makeText(activity, msg,
                    Toast.LENGTH_SHORT).show();
            activity.addFooter(activity.followedContent, msg);
        }
    }

    /**
     * Only the current profile request counts. After onLoadError, result code 1048581 closes the
     * screen, but only when the activity has no parent activity.
     */
    @Override
    public void onShowUserError(int requestId, int resCode,
                                   String msg) {
        if (activity.requestId != requestId) {
            return;
        }

        activity.onLoadError(msg, resCode);
        if (resCode == 1048581
                && activity.getParent() == null) {
            activity.finish();
        }
    }

    /**
     * Block and unblock errors are not filtered by request id: any failure reports the error, ends
     * the black-loading state and dismisses the progress dialog.
     */
    @Override
    public void onBlockUserError(int requestId, int resCode, String msg) {
        activity.onLoadError(msg, resCode);
        activity.setBlackLoading(false);
        activity.dismissProgress();
    }

    @Override
    public void onUnblockUserError(int requestId, int resCode, String msg) {
        activity.onLoadError(msg, resCode);
        activity.setBlackLoading(false);
        activity.dismissProgress();
    }

    /**
     * saveData runs with slot 1 before the null checks, so a null page is still saved. The id is
     * cleared in every case, while followPage and the rendered list change only when the page and
     * its users are both present.
     */
    @Override
    public void onFriends(int requestId, UserPage rows) {
        if (activity.followListRequestId == requestId) {
            activity.saveData(1, rows);
            activity.followListRequestId = -1;
            if (rows == null) {
                return;
            }
            if (rows.users == null) {
                return;
            }

            activity.followPage = rows;
            activity.renderUsers(activity.followContent, rows.users);
        }
    }

    @Override
    public void onUserTimelineError(int requestId, int resCode, String msg) {
        if (activity.blogRequestId == requestId) {
            activity.blogRequestId = -1;
            Toast.makeText(activity, msg,
                    Toast.LENGTH_SHORT).show();
            activity.addFooter(activity.blogContent, msg);
        }
    }

    @Override
    public void onColumnTimelineError(int requestId, int resCode, String msg) {
        if (activity.microRequestId == requestId) {
            activity.microRequestId = -1;
            Toast.makeText(activity, msg,
                    Toast.LENGTH_SHORT).show();
            activity.addFooter(activity.microContent, msg);
        }
    }

    @Override
    public void onFavoritesError(int requestId, int errorCode,
                                    String msg) {
        if (activity.favoriteRequestId == requestId) {
            activity.favoriteRequestId = -1;
            Toast.makeText(activity, msg,
                    Toast.LENGTH_SHORT).show();
            activity.addFooter(activity.favoriteContent, msg);
        }
    }

    @Override
    public void onRetweetStatusError(int reqId, int errorCode, String msg,
                               int tag) {
        // Pending entries keep their request id as a string, so it is parsed back before
        // comparing. A failure shows a notice, passes the bar's current item and the tag to
        // ErrorHandler, then toasts the server message.
        for (RetweetEntry result : activity.pendingRetweets) {
            // The stored id is parsed back to a number for comparison; the loop breaks right after
            // remove, so iteration never continues over the changed collection.
            if (Integer.valueOf(result.id) == reqId) {
                activity.pendingRetweets.remove(result);
                NotificationBar.getInstance(activity).showText(
                        activity.getString(R.string.retweet_blog_failed));

                Tweet info = NotificationBar.getInstance(activity)
                        .getCurrentInfo();
                ErrorHandler handler = new ErrorHandler(activity, info);
                handler.showError(tag);
                Toast.makeText(activity, msg,
                        Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    /**
     * A matching entry is removed and success is shown in the bar with an icon, which is dismissed
     * later, and also as a toast. When the stored view is an ImageView, its image is swapped for
     * the skin's retweet-ok drawable.
     */
    @Override
    public void onRetweetStatus(int reqId, Status status) {
        for (RetweetEntry item : activity.pendingRetweets) {
            if (Integer.valueOf(item.id) == reqId) {
                activity.pendingRetweets.remove(item);

                NotificationBar.getInstance(activity).showWithIcon(
                        activity.getResources().getDrawable(
                                R.drawable.following),
                        activity.getString(R.string.retweet_success));
                NotificationBar.getInstance(activity).dismissLater();
                Toast.makeText(activity,
                        activity.getString(R.string.retweet_success),
                        Toast.LENGTH_SHORT).show();
                if (item.view instanceof ImageView) {
                    ((ImageView) item.view)
                            .setImageDrawable(SkinManager.getSkinDrawable(
                                    activity, R.drawable.quick_retweet_ok));
                }
                break;
            }
        }
    }

    /**
     * Applies only on the user's own profile and only when the returned user has the shown userId;
     * the new name is stored before scrollToTop so later calls see it.
     */
    @Override
    public void onUpdateProfile(int resultId, User u) {
        if (!activity.isSelf) {
            return;
        }
        if (u == null || !u.id.equals(activity.userId)) {
            return;
        }
        activity.userName2 = u.name;
        activity.scrollToTop();
    }

    /**
     * Same flow as onFriends, using slot 2, followedRequestId, befollowedPage and followedContent.
     */
    @Override
    public void onFollowers(int requestId, UserPage rows) {
        if (activity.followedRequestId == requestId) {
            activity.saveData(2, rows);
            activity.followedRequestId = -1;
            if (rows == null) {
                return;
            }
            if (rows.users == null) {
                return;
            }
            activity.befollowedPage = rows;
            activity.renderUsers(activity.followedContent, rows.users);
        }
    }

    /**
     * Same handling as onUpdateProfile: own profile only, matching id, store the name, then
     * scrollToTop.
     */
    @Override
    public void onUpdateProfileImage(int requestId, User u) {
        if (!activity.isSelf) {
            return;
        }
        if (u == null || !u.id.equals(activity.userId)) {
            return;
        }
        activity.userName2 = u.name;
        activity.scrollToTop();
    }

    /**
     * When the returned user is marked as blocking, only the header is rebound and a toast formats
     * the blacklist message with u.name. Otherwise, the follow buttons in both user lists are
     * updated and the group dialog is shown for that user.
     */
    @Override
    public void onFollowUser(int requestId, User u) {
        if (activity.followRequestId != requestId) {
            return;
        }
        activity.setFollowLoading(false);
        if (!u.blocking) {
            activity.bindUser(u);
            activity.updateUserButton(activity.followContent, u);
            activity.updateUserButton(activity.followedContent, u);
            GroupDialog.getInstance()
                    .show(activity, u, false);
        } else {
            activity.bindUser(u);
            Toast.makeText(activity, String.format(activity.getResources()
                            .getString(R.string.follwed_in_blacklist), u.name),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loading is cleared only for the matching request, but the header and both lists are rebound
     * for any unfollow result, so an unfollow sent from another screen also shows here.
     */
    @Override
    public void onUnfollowUser(int requestId, User u) {
        if (activity.followRequestId == requestId) {
            activity.setFollowLoading(false);
        }
        activity.bindUser(u);
        activity.updateUserButton(activity.followContent, u);
        activity.updateUserButton(activity.followedContent, u);
    }

    /**
     * The deleted status is looked up with equals in the blog, favourite and micro arrays, in that
     * order. The first hit calls scrollToTop once and stops; if no array holds it, nothing
     * happens.
     */
    @Override
    public void onDeleteStatus(int reqId, Status status) {
        if (activity.blogItems != null) {
            for (int i = 0; i < activity.blogItems.length; ++i) {
                if (activity.blogItems[i].equals(status)) {
                    activity.scrollToTop();
                    return;
                }
            }
        }

        if (activity.favoriteItems != null) {
            for (int i = 0; i < activity.favoriteItems.length; ++i) {
                if (activity.favoriteItems[i].equals(status)) {
                    activity.scrollToTop();
                    return;
                }
            }
        }

        if (activity.microItems != null) {
            for (int i = 0; i < activity.microItems.length; ++i) {
                if (activity.microItems[i].equals(status)) {
                    activity.scrollToTop();
                    return;
                }
            }
            return;
        }
    }

    /**
     * The success toast appears only while the activity is active, but rebinding and clearing the
     * loading and progress states always happen.
     */
    @Override
    public void onBlockUser(int requestId, User u) {
        if (activity.isActive) {
            Toast.makeText(activity, activity.getString(R.string.block_create_success),
                    Toast.LENGTH_SHORT).show();
        }
        activity.bindUser(u);
        activity.setBlackLoading(false);
        activity.dismissProgress();
    }

    @Override
    public void onUnblockUser(int requestId, User u) {
        if (activity.isActive) {
            Toast.makeText(activity, activity.getString(R.string.block_destroy_success),
                    Toast.LENGTH_SHORT).show();
        }
        activity.bindUser(u);
        activity.setBlackLoading(false);
        activity.dismissProgress();
    }

    /**
     * Steps run in order: save to slot 0, swap the error view back to the content views if it was
     * showing, bind the user, update the toolbar when active, store the user in AccountManager
     * when it is the logged-in account, and then replace loadedNames with the user's column names,
     * leaving them unchanged when the names are null.
     */
    @Override
    public void onShowUser(int requestId, User user) {
        if (activity.requestId != requestId) {
            return;
        }

        activity.saveData(0, user);
        if (activity.netErrContent.getVisibility() == View.VISIBLE) {
            activity.netErrContent.setVisibility(View.GONE);
            activity.infoContent.setVisibility(View.VISIBLE);
            activity.userDetailTopLayout.setVisibility(View.VISIBLE);
        }

        activity.bindUser(user);
        if (activity.isActive) {
            activity.updateToolbar();
        }

        if (BlogApi.getInstance().matchesUser(user.id, null, null)) {
            AccountManager manager = AccountManager
                    .getInstance(activity);
            manager.saveUserInfo(manager.getAccount(), user);
        }

        String[] names = user.getColumnNames();
        if (names != null) {
            activity.loadedNames.clear();
            for (int i = 0; i < names.length; ++i) {
                activity.loadedNames.add(names[i]);
            }
        }

        // On the first successful load only, 30 or more columns selects tab 2; firstLoad is
        // cleared whatever the count. For example, a first load with 45 columns switches tabs, and
        // a later refresh with 45 does not.
        if (user.getColumnCount() >= 30) {
            if (activity.firstLoad == true) {
                activity.selectTab(2);
            }
        }
        activity.firstLoad = false;
    }

    /**
     * Slot 3; the array is stored even when null, and the refresh runnables skip null arrays.
     */
    @Override
    public void onUserTimeline(int requestId, Status[] items) {
        if (activity.blogRequestId == requestId) {
            activity.saveData(3, items);
            activity.blogRequestId = -1;
            activity.blogItems = items;
            activity.renderStatuses(activity.blogContent, items);
        }
    }

    /**
     * Slot 4, the same flow as onUserTimeline applied to microItems and microContent.
     */
    @Override
    public void onColumnTimeline(int requestId, Status[] items) {
        if (activity.microRequestId == requestId) {
            activity.saveData(4, items);
            activity.microRequestId = -1;
            activity.microItems = items;
            activity.renderStatuses(activity.microContent, items);
        }
    }

    /**
     * Slot 5, the same flow applied to favoriteItems and favoriteContent.
     */
    @Override
    public void onFavorites(int requestId, Status[] items) {
        if (activity.favoriteRequestId == requestId) {
            activity.saveData(5, items);
            activity.favoriteRequestId = -1;
            activity.favoriteItems = items;
            activity.renderStatuses(activity.favoriteContent, items);
        }
    }
}
