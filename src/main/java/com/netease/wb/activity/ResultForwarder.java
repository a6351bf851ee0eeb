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
    public void a(int count, String[] re) {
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
    public void e(int count, Status[] re) {
        // Passes the statuses on with false. The handlers differ only in this flag.
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    @Override
    public void f(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    /**
     * This handler resets and recomputes lastCount even when the reply is stale.
     */
    @Override
    public void g(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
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
    public void h(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    @Override
    public void z(int count, Status[] re) {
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
    public void i(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    @Override
    public void j(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    @Override
    public void k(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    @Override
    public void l(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    @Override
    public void m(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    @Override
    public void n(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    @Override
    public void o(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    @Override
    public void p(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    /**
     * Same as z: it hands the statuses on and then records the fetch time.
     */
    @Override
    public void A(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
            LatestInfoStore.saveLatestInfo(owner.activity, AccountManager.getInstance(owner.activity).getAccount(), 
                    String.valueOf(System.currentTimeMillis()), 4);
        }
    }

    @Override
    public void B(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    @Override
    public void D(int count, Status[] re) {
        if (owner.totalCount == count) {
            // For the more-load type the full array is kept in allStatuses and only the first 10
            // are handed on. A reply of 25 keeps 25 and passes 10; a reply of 4 passes all 4.
            if (owner.type == AppConfig.typeMoreLoad) {
                owner.allStatuses = re;
                int len = re.length < 10 ? re.length : 10;
                Status[] re2 = new Status[len];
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
    public void L(int count, Status[] re) {
        if (owner.totalCount == count) {
            // Unlike the other handlers, the flag comes from owner.loadingMore rather than being
            // fixed.
            owner.requestData(owner.loadingMore, re);
        }
    }

    @Override
    public void y(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    @Override
    public void x(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    @Override
    public void w(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    @Override
    public void v(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    @Override
    public void u(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    @Override
    public void t(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    @Override
    public void s(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    @Override
    public void r(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    @Override
    public void q(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    @Override
    public void J(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    @Override
    public void I(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    @Override
    public void G(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    @Override
    public void F(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    @Override
    public void E(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    @Override
    public void H(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(false, re);
        }
    }

    @Override
    public void C(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    @Override
    public void K(int count, Status[] re) {
        if (owner.totalCount == count) {
            owner.requestData(true, re);
        }
    }

    /**
     * Error replies pass only the message text to onKeyRefresh. The code r is not used. The same
     * body repeats through aI.
     */
    @Override
    public void ad(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void ae(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void af(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void ag(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void ah(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void ai(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void aj(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void ak(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void al(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void am(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void an(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void ao(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void ap(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void aq(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void ar(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void as(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void at(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void au(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void av(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void aw(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void ax(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void ay(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void az(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void aA(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void aB(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void aC(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void aD(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void aE(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void aF(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void aG(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void aH(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void aI(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    /**
     * These overload the Status[] handlers of the same name and are told apart only by their
     * parameter list.
     */
    @Override
    public void K(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void H(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }

    @Override
    public void G(int count, int r, String msg) {
        if (owner.totalCount == count) {
            owner.onKeyRefresh(msg);
        }
    }
}
