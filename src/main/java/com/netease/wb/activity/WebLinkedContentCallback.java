package com.netease.wb.activity;

import android.view.View;
import android.widget.Toast;

import com.netease.comment.Article;
import com.netease.wb.blog.MessageDispatcher;

/**
 * Reply to the link preview request: only the request the activity is waiting for is applied.
 */
class WebLinkedContentCallback extends MessageDispatcher {
    final WebLinkedContentActivity activity;

    WebLinkedContentCallback(WebLinkedContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLinkPreview(int requestId, Article article) {
        if (activity.loadResult == requestId) {
            // A reply without an article leaves the "no more data" tip in place of the content.
            if (article == null) {
                activity.showNoMoreData();
            } else {
                activity.tipLayout.setVisibility(View.GONE);
                activity.showArticle(article);
            }
        }
    }

    @Override
    public void onLinkPreviewError(int requestId, int errorCode, String message) {
        if (activity.loadResult == requestId) {
            activity.showNoMoreData();
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
