/*
 * Routes taps on the suggestion list. The footer loads the next page; any other row opens the
 * tapped user's profile from the talent or guess adapter, chosen by the static
 * SuggestActivity.isTalent flag.
 */
package com.netease.wb.activity;

import android.view.View;
import android.widget.AdapterView;

import com.netease.comment.User;

class SuggestItemClickListener implements AdapterView.OnItemClickListener {
    final SuggestActivity activity;

    SuggestItemClickListener(final SuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position,
                            final long id) {
        if (activity.footView.equals(view)) {
            activity.loadNext();
        } else if (SuggestActivity.isTalent) {
            if (activity.talentAdapter != null) {
                // position is used as the adapter index with no header offset. A missing adapter
                // or a null item leaves the tap ignored.
                final User item = (User) activity.talentAdapter.getItem(position);
                if (item != null) {
                    UserInfoActivity.start(activity, item.name, item.id, item.screenName);
                }
            }
        } else {
            if (activity.guessAdapter != null) {
                final User item = (User) activity.guessAdapter.getItem(position);
                if (item != null) {
                    UserInfoActivity.start(activity, item.name, item.id, item.screenName);
                }
            }
        }
    }
}
