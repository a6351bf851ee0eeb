/*
 * Routes taps on the timeline lists of TimeLineActivity. Each tap is sorted as a load-more footer,
 * the top banner row or a status row. Footers start paging, the banner opens the target of the
 * current quick-retweet item, and status rows open the detail screen, a login prompt or the
 * long-press context menu, depending on the timeline type. The active list is picked by
 * isColumnRank and isFollowRetweet, with the main list as fallback.
 */
package com.netease.wb.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.netease.comment.SearchItem;
import com.netease.comment.Status;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.provider.AccountInfo;
import com.netease.wb.provider.AccountManager;
import com.netease.wb.provider.MessageProvider;

class TimeLineItemClickListener implements AdapterView.OnItemClickListener {
    final TimeLineActivity activity;

    TimeLineItemClickListener(final TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position,
                            final long id) {
        // realPos turns a list position into an adapter index by taking away header rows; position
        // 3 under one header gives 2. When both flags are set, the retweet list's count wins
        // because it is applied last.
        int realPos = position - this.activity.mainList.getHeaderViewsCount();
        if (this.activity.isColumnRank()) {
            realPos = position - this.activity.columnList.getHeaderViewsCount();
        }

        if (this.activity.isFollowRetweet()) {
            realPos = position - this.activity.retweetList.getHeaderViewsCount();
        }

        if (view.equals(this.activity.mainFootView)) {
            // Main-footer taps page only while endOfList is false.
            if (!this.activity.endOfList) {
                // On the casual timeline each footer tap raises loginState. Taps one and two
                // (values 1, 2) page as usual; the third reaches 3 and opens login instead.
                // loginState is not reset here, so every later tap also opens login.
                if (this.activity.timelineType == TimeLineAdapter.TYPE_CASUAL) {
                    activity.loginState++;
                    if (activity.loginState >= 3) {
                        LoginActivity.startNoParams(this.activity, true);
                        return;
                    }
                }

                this.activity.startRefresh(false);
                this.activity.mainList.showFooterLoading();
            }
        } else if (view.equals(this.activity.columnFootView)) {
            // The column and retweet footers always start a refresh but show loading only when
            // their list is the active one.
            this.activity.startRefresh(false);
            if (this.activity.isColumnRank()) {
                this.activity.columnList.showFooterLoading();
            }
        } else if (view.equals(this.activity.retweetFootView)) {
            this.activity.startRefresh(false);
            if (this.activity.isFollowRetweet()) {
                this.activity.retweetList.showFooterLoading();
            }
        } else if (this.activity.quickRetweetItems == null || realPos != 0) {
            // On the comment-to-me, comment-by-me and plaza timelines, a tap opens the same
            // context menu as a long press instead of the detail screen.
            if (this.activity.timelineType != TimeLineAdapter.TYPE_COMMENT_TO_ME && this.activity
                    .timelineType != TimeLineAdapter.TYPE_COMMENT_BY_ME && this.activity.timelineType !=
                    TimeLineAdapter.TYPE_PLAZA) {
                if (this.activity.timelineType == TimeLineAdapter.TYPE_CASUAL) {
                    this.activity.showLoginPrompt();
                } else {
                    Status status;
                    if (this.activity.isColumnRank()) {
                        status = this.activity.columnAdapter.getStatus(realPos);
                    } else if (this.activity.isFollowRetweet()) {
                        status = this.activity.retweetAdapter.getStatus(realPos);
                    } else {
                        status = this.activity.mainAdapter.getStatus(realPos);
                    }

                    // A null status from the adapter leaves the tap ignored.
                    if (status != null) {
                        // On the at-me timeline the tapped status has isNew cleared, is written
                        // back and mainAdapter reloads before the detail screen opens.
                        if (this.activity.timelineType == TimeLineAdapter.TYPE_AT_ME || this.activity
                                .timelineType == TimeLineAdapter.TYPE_COMMENT_TO_ME) {
                            status.isNew = false;
                            MessageProvider.updateStatus(this.activity, status, -1, null);
                            this.activity.mainAdapter.reload();
                        }

                        // The detail screen gets the active adapter's type and key along with the
                        // status id.
                        if (this.activity.isColumnRank()) {
                            StatuesDetailActivity.startWithTag(this.activity, status.statusId, this
                                            .activity.columnAdapter.getType(),
                                    this.activity.columnAdapter.getKey());
                        } else {
                            if (this.activity.isFollowRetweet()) {
                                StatuesDetailActivity.startWithTag(this.activity, status.statusId, this
                                                .activity.retweetAdapter.getType(),
                                        this.activity.retweetAdapter.getKey());
                            } else {
                                StatuesDetailActivity.startWithTag(this.activity, status.statusId, this
                                                .activity.mainAdapter.getType(),
                                        this.activity.mainAdapter.getKey());
                            }
                        }
                    }
                }
            } else {
                this.activity.itemLongClickListener.onItemLongClick(parent, view, position, id);
            }
        } else {
            BlogApi.getInstance().queryAndroidByName("bannerClick");
            // The banner opens quickRetweetItems[quickRetweetIndex] only when the index lies
            // inside the array; otherwise the tap does nothing.
            if (this.activity.quickRetweetIndex >= 0 && this.activity.quickRetweetIndex < this
                    .activity.quickRetweetItems.length) {
                final SearchItem item = this.activity.quickRetweetItems[this.activity
                        .quickRetweetIndex];
                // Each action accepts a pair of codes (1 or 21, 2 or 22, up to 5 or 25); any other
                // code is ignored.
                switch (item.type) {
                    case 2:
                    case 22:
                        // extraInfo fills the last argument of UserInfoActivity.start, and the
                        // name and id are left null.
                        UserInfoActivity.start(this.activity, null, null, item.extraInfo);
                        break;
                    case 1:
                    case 21:
                        // extraInfo is the status id; the detail screen gets type 0 and no key.
                        StatuesDetailActivity.startWithTag(this.activity, item.extraInfo, 0, null);
                        break;
                    case 3:
                    case 23:
                        SearchActivity.startWithKeyword(this.activity, item.extraInfo,
                                SearchActivity.TYPE_BLOG);
                        break;
                    case 4:
                    case 24:
                        // Link items open extraInfo through an ACTION_VIEW intent. When the
                        // trimmed, lower-cased text starts with one fixed prefix, the untrimmed
                        // text is first formatted into loginUrlFormat together with the last login
                        // account.
                        Uri uri;
                        if (item.extraInfo.trim().toLowerCase().startsWith("http://mobile.example/t")) {
                            final AccountInfo account = AccountManager.getInstance(this.activity)
                                    .findLastLoginAccount();
                            uri = Uri.parse(String.format(this.activity.loginUrlFormat, account
                                    .account, Uri.encode(account.password),
                                    item.extraInfo, item.extraInfo));
                        } else {
                            uri = Uri.parse(item.extraInfo);
                        }

                        final Intent intent = new Intent("android.intent.action.VIEW", uri);
                        this.activity.startActivity(intent);
                        break;
                    case 5:
                    case 25:
                        MicroTopicActivity.start(this.activity, item.extraInfo);
                        break;
                }

            }
        }
    }
}
