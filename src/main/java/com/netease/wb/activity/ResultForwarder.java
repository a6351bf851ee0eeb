/*
 * Routes request replies back to an AppConfig. Every handler first compares the reply's request
 * number with owner.totalCount and drops the reply when they differ, so only the latest request
 * the owner started takes effect. Successful timeline replies hand their status array to
 * requestData, with true for since-id replies and a few numbered payloads, and false for the rest.
 * Failures pass the server message to onKeyRefresh. The location reply starts the follow-up query
 * itself and stores that query's number in totalCount, so the chain continues through the same
 * gate.
 */
package com.netease.wb.activity;

import com.netease.comment.Status;
import com.netease.resources.R;
import com.netease.wb.app.LatestInfoStore;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.provider.AccountManager;

class ResultForwarder extends MessageDispatcher {
    
    /**
     * Shared state that the handlers read and write: totalCount, type, lastCount, sinceId,
     * allStatuses, loadingMore and the user keys.
     */
    final AppConfig owner;
    
    ResultForwarder(AppConfig owner) {
        this.owner = owner;
    }

    /**
     * First step of a two-request chain: a location reply that carries a user id and a screen name
     * triggers the real timeline query.
     */
    @Override
    public void onGoogleLocation(int count, String[] re) {
        if (owner.totalCount == count) {
            // A null array, or one with fewer than two entries such as a single element, counts as
            // a failed lookup. It reports the location error text instead of sending a query.
            if (re == null || re.length < 2) {
                owner.onKeyRefresh(owner.activity.getResources().getString(R.string.get_location_fail));
            }
            else {
                // re[0] and re[1] are kept on the owner, and the query below reads them back from
                // there along with extraKey.
                owner.userId = re[0];
                owner.screenName = re[1];
                owner.onKeyPairLoaded(owner.userId, owner.screenName);
                // totalCount now holds the new query's number, so from here only that query's
                // replies pass the gate, and a late location reply is dropped.
                owner.totalCount = BlogApi.getInstance().queryByScreenNameAndLocation(owner.userId, owner.screenName, owner.extraKey, null, null, 0);
            }
        }
    }

    /**
     * Comments addressed to the user pass false here, while onCommentsToMeSinceId further down
     * passes true for the same feed.
     */
    @Override
    public void onCommentsToMe(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    /**
     * Since-id home replies pass true and, unlike the plain home handler below, leave lastCount
     * alone.
     */
    @Override
    public void onHomeTimelineSinceId(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    /**
     * This handler resets and recomputes lastCount only for the current request.
     */
    @Override
    public void onHomeTimeline(int count, Status[] re) {
        // requestData runs before lastCount is recomputed below, so anything it reads of lastCount
        // synchronously still holds the value from an earlier reply.
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
        // This second gate keeps a stale reply from resetting lastCount to 0.
        if (owner.totalCount != count) {
            return;
        }
        // count the statuses that are newer than sinceId
        owner.lastCount = 0;
        // A null array leaves lastCount at 0.
        if (re != null) {
            // Scans from the end and stops at the highest index whose time is newer than sinceId;
            // lastCount is that index plus one. Example: times 50, 40, 30, 20, 10 with sinceId 25
            // stop at index 2, giving 3.
            for (int i = re.length - 1; i >= 0; i--) {
                if (re[i].createdAtMillis > owner.sinceId) {
                    owner.lastCount = i + 1;
                    break;
                }
            }
        }
    }

    /**
     * Passes true, like the other since-id handlers.
     */
    @Override
    public void onCommentsToMeSinceId(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    /**
     * After the list is handed over, the current time in milliseconds is saved as the account's
     * latest fetch time, with 4 as the last argument. Stale replies never reach the save.
     */
    @Override
    public void onPayload1285(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
            
            //记录获取时间
            LatestInfoStore.saveLatestInfo(owner.activity, AccountManager.getInstance(owner.activity).getAccount(), 
                    String.valueOf(System.currentTimeMillis()), 4);
        }
    }

    /**
     * User timeline pair: this plain reply passes false, and the since-id one that follows passes
     * true.
     */
    @Override
    public void onUserTimeline(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    @Override
    public void onUserTimelineSinceId(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    /**
     * Retweets of the user follow the same false/true split as the pair above.
     */
    @Override
    public void onRetweetsOfMe(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    @Override
    public void onRetweetsOfMeSinceId(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    /**
     * The location timeline pair follows the same split.
     */
    @Override
    public void onLocationTimeline(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    @Override
    public void onLocationTimelineSinceId(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    /**
     * Mentions come in three kinds: plain and max-id replies pass false, and the since-id reply
     * passes true.
     */
    @Override
    public void onMentions(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    @Override
    public void onMentionsSinceId(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    /**
     * Same steps as onPayload1285, with the same last argument 4, so both replies overwrite one
     * stored timestamp.
     */
    @Override
    public void onPayload290(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
            LatestInfoStore.saveLatestInfo(owner.activity, AccountManager.getInstance(owner.activity).getAccount(), 
                    String.valueOf(System.currentTimeMillis()), 4);
        }
    }

    /**
     * Passes false, like onPayload286 and onPayload288.
     */
    @Override
    public void onPayload284(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    /**
     * In typeMoreLoad mode, the whole reply is kept in owner.allStatuses and only its first ten
     * entries are passed on. In other modes, everything is passed on.
     */
    @Override
    public void onPayload282(int count, Status[] re) {
        if (owner.totalCount == count) {
            if (owner.type == AppConfig.typeMoreLoad) {
                owner.allStatuses = re;
                // Caps the length at 10: 25 statuses give 10, 4 give 4, and null gives 0 while
                // keeping re2 null, so requestData receives null.
                int len = re == null ? 0 : (re.length < 10 ? re.length : 10);
                Status[] re2 = re == null ? null : new Status[len];
                for (int i = 0; i < len; i++) {
                    re2[i] = re[i];
                }
                owner.requestData(false, re2);
            }
            else {
                owner.requestData(false, re);
            }
        }
    }

    /**
     * The only success handler whose flag comes from the owner: loadingMore decides what
     * requestData receives.
     */
    @Override
    public void onTweetRank(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(owner.loadingMore, re);
        }
    }

    /**
     * Replies pair, listed since-id first: true here and false in onRepliesAt.
     */
    @Override
    public void onRepliesAtSinceId(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    @Override
    public void onRepliesAt(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    /**
     * Group timeline pair with the same true/false split.
     */
    @Override
    public void onGroupTimelineSinceId(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    @Override
    public void onGroupTimeline(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    /**
     * Comments written by the user: the since-id reply passes true and the plain reply passes
     * false.
     */
    @Override
    public void onCommentsByMeSinceId(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    @Override
    public void onCommentsByMe(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    @Override
    public void onPayload286(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    /**
     * Favorites pair: true for since-id and false for the plain reply further down.
     */
    @Override
    public void onFavoritesSinceId(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    @Override
    public void onPayload288(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    @Override
    public void onFavorites(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    /**
     * Column timeline pair: true here and false in onColumnTimeline.
     */
    @Override
    public void onColumnTimelineSinceId(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    /**
     * The odd-numbered payload replies 283, 285, 287 and 289 all pass true. The even-numbered ones
     * from 282 to 290, and 1285, pass false.
     */
    @Override
    public void onPayload283(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    @Override
    public void onColumnTimeline(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    @Override
    public void onPayload285(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    /**
     * Max-id mentions pass false, the same as a plain mentions reply.
     */
    @Override
    public void onMentionsMaxId(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    @Override
    public void onPayload287(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    @Override
    public void onPayload289(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    /**
     * Error replies pass only the message text to onKeyRefresh. The code r is not used. The same
     * body repeats for every request code below.
     */
    @Override
    public void onHomeTimelineError(int count, int r, String msg) {
        // requestData is never called on failure; onKeyRefresh alone receives the server message.
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    /**
     * A failed since-id fetch is reported the same way as a failed full fetch, and neither changes
     * lastCount.
     */
    @Override
    public void onHomeTimelineSinceIdError(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onCommentsToMeError(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onCommentsToMeSinceIdError(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onUserTimelineError(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onUserTimelineSinceIdError(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onRetweetsOfMeError(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onRetweetsOfMeSinceIdError(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onLocationTimelineError(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onLocationTimelineSinceIdError(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onMentionsError(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onMentionsSinceIdError(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onMentionsMaxIdError(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onRepliesAtError(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onRepliesAtSinceIdError(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onGroupTimelineError(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onGroupTimelineSinceIdError(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onCommentsByMeError(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onCommentsByMeSinceIdError(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    /**
     * The numbered onRequest handlers have the same count, code and message parameters as the
     * named error handlers and act the same way.
     */
    @Override
    public void onRequest282(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onRequest283(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onRequest284(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onRequest285(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onRequest286(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onRequest287(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onRequest288(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onRequest289(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    /**
     * Unlike the onPayload290 success path, a failure saves no fetch time, so the stored timestamp
     * keeps its earlier value.
     */
    @Override
    public void onRequest290(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    /**
     * Likewise, no fetch time is saved here.
     */
    @Override
    public void onRequest1285(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onFavoritesError(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onFavoritesSinceIdError(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    /**
     * loadingMore is neither read nor changed on failure.
     */
    @Override
    public void onTweetRankError(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    /**
     * A failed lookup ends the chain: no timeline query is sent, and totalCount keeps the location
     * request's number.
     */
    @Override
    public void onGoogleLocationError(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onColumnTimelineError(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onColumnTimelineSinceIdError(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }
}
