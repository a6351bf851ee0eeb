/*
 * Span-click interceptor for one status: a link of type 3 that equals one of the status's root
 * in-reply-to preview links opens in the in-app web viewer. The return value tells the caller
 * whether the click was consumed.
 */
package com.netease.wb.activity;

import android.view.View;

import com.netease.comment.Status;
import com.netease.wb.widget.SpanClickInterceptor;

class StatuesDetailLinkClickListener implements SpanClickInterceptor {
    StatuesDetailLinkClickListener(StatuesDetailActivity activity, Status status) {
        this.activity = activity;
        this.status = status;
    }

    final StatuesDetailActivity activity;
    final Status status;

    @Override
    public boolean intercept(View v, String url, int type) {
        // Any other type, or a url with no match, returns false so the caller handles the click
        // itself.
        boolean intercepted = false;
        if (type == 3) {
            // Open a matching preview link in the in-app web viewer
            if (status.hasRootInReplyToPreviewLinks()) {
                for (int i = 0; i < status.rootInReplyToPreviewLinkInfos.length; i++) {
                    // Exact string match; the first match ends the loop.
                    if (url.equals(status.rootInReplyToPreviewLinkInfos[i])) {
                        WebLinkedContentActivity.start(activity, url);
                        intercepted = true;
                        break;
                    }
                }
            }
        }
        return intercepted;
    }
}
