package com.netease.wb.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.netease.comment.Article;

/**
 * Opens the original page of the shown article in the browser.
 */
class WebLinkOpenListener implements View.OnClickListener {
    final WebLinkedContentActivity activity;
    final Article article;

    WebLinkOpenListener(WebLinkedContentActivity activity, Article article) {
        this.activity = activity;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(article.url));
        activity.startActivity(intent);
    }
}
