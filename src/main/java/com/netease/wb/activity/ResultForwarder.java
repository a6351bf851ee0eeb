package com.netease.wb.activity;

import com.netease.comment.Status;
import com.netease.resources.R;
import com.netease.wb.app.LatestInfoStore;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.provider.AccountManager;

/**
 * Receives replies for AppConfig's requests and hands them back to it. Each handler first checks
 * that the reply carries the id stored in owner.totalCount, so replies to superseded requests are
 * dropped.
 */
class ResultForwarder extends MessageDispatcher {
    
    final AppConfig owner;
    
    ResultForwarder(AppConfig owner) {
        this.owner = owner;
    }

    @Override
    public void onPayload4865(int count, String[] re) {
        // owner.totalCount holds the id of the latest request. Any other count is a stale reply
        // and is ignored.
        if (owner.totalCount == count) {
            // A reply with fewer than two entries is treated as a failure and reported with the
            // location-failure text.
            if (re == null || re.length < 2) {
                owner.onKeyRefresh(owner.activity.getResources().getString(R.string.get_location_fail));
            }
            else {
                // The fields are stored before the follow-up query because that query reads them
                // back from owner.
                owner.userId = re[0];
                owner.screenName = re[1];
                owner.onKeyPairLoaded(owner.userId, owner.screenName);
                // Replacing totalCount with the new request id makes every reply still pending for
                // older requests fail the check above.
                owner.totalCount = BlogApi.getInstance().queryByScreenNameAndLocation(owner.userId, owner.screenName, owner.extraKey, null, null, 0);
            }
        }
    }

    @Override
    public void onPayload261(int count, Status[] re) {
        // Passes the statuses on with false. The handlers differ only in this flag.
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    @Override
    public void onPayload258(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    /**
     * This handler resets and recomputes lastCount only for the current request.
     */
    @Override
    public void onPayload257(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
        if (owner.totalCount != count) {
            return;
        }
        // count the statuses that are newer than sinceId
        owner.lastCount = 0;
        // Scans from the end for the last status newer than sinceId. lastCount is that index plus
        // one. With times 50, 40, 30 and sinceId 35, index 1 matches and lastCount becomes 2. It
        // stays 0 when re is null or nothing is newer.
        if (re != null) {
            for (int i = re.length - 1; i >= 0; i--) {
                if (re[i].createdAtMillis > owner.sinceId) {
                    owner.lastCount = i + 1;
                    break;
                }
            }
        }
    }

    @Override
    public void onPayload262(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    @Override
    public void onPayload1285(int count, Status[] re) {
        // The fetch time is recorded only for the current request and only after the statuses are
        // handed on.
        if (owner.totalCount == count) {
            owner.requestData(false, re);
            
            //记录获取时间
            LatestInfoStore.saveLatestInfo(owner.activity, AccountManager.getInstance(owner.activity).getAccount(), 
                    String.valueOf(System.currentTimeMillis()), 4);
        }
    }

    @Override
    public void onPayload264(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    @Override
    public void onPayload265(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    @Override
    public void onPayload266(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    @Override
    public void onPayload267(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    @Override
    public void onPayload268(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    @Override
    public void onPayload269(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    @Override
    public void onPayload271(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    @Override
    public void onPayload272(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    /**
     * Same as z: it hands the statuses on and then records the fetch time.
     */
    @Override
    public void onPayload290(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
            LatestInfoStore.saveLatestInfo(owner.activity, AccountManager.getInstance(owner.activity).getAccount(), 
                    String.valueOf(System.currentTimeMillis()), 4);
        }
    }

    @Override
    public void onPayload284(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    @Override
    public void onPayload282(int count, Status[] re) {
        if (owner.totalCount == count) {
            // For the more-load type the full array is kept in allStatuses and only the first 10
            // are handed on. A reply of 25 keeps 25 and passes 10; a reply of 4 passes all 4.
            if (owner.type == AppConfig.typeMoreLoad) {
                owner.allStatuses = re;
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

    @Override
    public void onPayload4106(int count, Status[] re) {
        if (owner.totalCount == count) {
            // Unlike the other handlers, the flag comes from owner.loadingMore rather than being
            // fixed.
            owner.requestData(owner.loadingMore, re);
        }
    }

    @Override
    public void onPayload275(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    @Override
    public void onPayload274(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    @Override
    public void onPayload278(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    @Override
    public void onPayload277(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    @Override
    public void onPayload280(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    @Override
    public void onPayload279(int count, Status[] re) {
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

    @Override
    public void onPayload2050(int count, Status[] re) {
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
    public void onPayload2049(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    @Override
    public void onPayload6658(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    @Override
    public void onPayload283(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    @Override
    public void onPayload6657(int count, Status[] re) {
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

    @Override
    public void onPayload273(int count, Status[] re) {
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
    public void onRequest257(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onRequest258(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onRequest261(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onRequest262(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onRequest264(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onRequest265(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onRequest266(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onRequest267(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onRequest268(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onRequest269(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onRequest271(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onRequest272(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onRequest273(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onRequest274(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onRequest275(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onRequest277(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onRequest278(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onRequest279(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onRequest280(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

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

    @Override
    public void onRequest290(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onRequest1285(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onRequest2049(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onRequest2050(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onRequest4106(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onRequest4865(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onRequest6657(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void onRequest6658(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }
}
