/*
 * Relabels the retweet tab when a fetched count is larger than the count stored on the status. A
 * smaller or equal result leaves the label as it is.
 */
package com.netease.wb.activity;

import android.text.Html;

import com.netease.resources.R;
import com.netease.wb.widget.ResultCallback;

class RetweetCountListener implements ResultCallback {

    private final CommentRetweetListActivity activity;


    RetweetCountListener(CommentRetweetListActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResult(int contentNum, int errorCode) {
                 // retweetCount is held as a string; Integer.parseInt throws NumberFormatException
                 // if it is not a decimal integer.
                 if (contentNum > Integer.parseInt(activity.statue.retweetCount))  {
                     activity.retweetTab.setText(Html.fromHtml(activity.getString(R.string.detail_retweet, contentNum)));
                 }
             }
}
