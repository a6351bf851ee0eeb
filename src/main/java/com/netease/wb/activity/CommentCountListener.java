/*
 * Relabels the comment tab when a fetched count is larger than the count stored on the status. A
 * smaller or equal result leaves the label as it is.
 */
package com.netease.wb.activity;

import android.text.Html;

import com.netease.resources.R;
import com.netease.wb.widget.ResultCallback;

class CommentCountListener implements ResultCallback {

    private final CommentRetweetListActivity activity;

    CommentCountListener(CommentRetweetListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int contentNum, int errorCode) {
                 // commentsCount is held as a string; Integer.parseInt throws
                 // NumberFormatException if it is not a decimal integer.
                 if (contentNum > Integer.parseInt(activity.statue.commentsCount))  {
                     activity.commentTab.setText(Html.fromHtml(activity.getString(R.string.detail_comment, contentNum)));
                 }
             }

}
