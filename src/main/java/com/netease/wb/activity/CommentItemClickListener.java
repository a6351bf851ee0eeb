/*
 * Opens a BlogContextMenu for a tapped row of the comment/retweet list. The menu type depends on
 * which tab is checked, and the menu's results flow back through CommentItemActionListener.
 */
package com.netease.wb.activity;

import android.view.View;
import android.widget.AdapterView;

import com.netease.comment.Status;
import com.netease.wb.widget.BlogContextMenu;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final CommentRetweetTabActivity activity;

    CommentItemClickListener(CommentRetweetTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Object item = activity.retweetList.getAdapter().getItem(position);
        Status status = null;
        // If the item is not a Status, status stays null and no menu opens.
        if (item instanceof Status) {
            status = (Status) item;
        }

        if (status != null) {
            // Defaults to typeExtraA. With neither radio checked, the row gets the same type as
            // the comment tab.
            int type = AppConfig.typeExtraA;
            if (activity.tabGroup.getCheckedRadioButtonId() == activity.retweetRadio.getId()) {
                type = AppConfig.typeExtraB;
            } else if (activity.tabGroup.getCheckedRadioButtonId() == activity.commentRadio.getId()) {
                type = AppConfig.typeExtraA;
            }

            new BlogContextMenu(activity, activity.retweetList, status, type, new CommentItemActionListener(this));
        }
    }

}
