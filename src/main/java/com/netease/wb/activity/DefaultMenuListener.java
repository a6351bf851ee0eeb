/*
 * Handles the action picked from a status context menu on the main timeline list.
 * TimeLineItemLongClickListener builds it with itself as owner, and onItemAction reaches the
 * activity through owner.activity, changes the stored status through MessageProvider, then reloads
 * mainAdapter and refreshes the empty state.
 */
package com.netease.wb.activity;

import com.netease.comment.Status;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.provider.MessageProvider;
import com.netease.wb.widget.ItemActionListener;

class DefaultMenuListener implements ItemActionListener {
    final TimeLineItemLongClickListener owner;

    DefaultMenuListener(final TimeLineItemLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onItemAction(final int type, final Status status) {
        // Type 0 changes nothing and also skips the reload.
        if (type != 0) {
            switch (type) {
                case 4:
                    // For type 4 on the statuses timeline, deleteStatus runs only when matchesUser
                    // accepts the timeline's user; otherwise nothing changes, though the list
                    // still reloads. Other timelines write the status back with updateStatus.
                    if (this.owner.activity.timelineType == TimeLineAdapter.TYPE_STATUSES) {
                        if (BlogApi.getInstance().matchesUser(this.owner.activity.userId, this
                                .owner.activity.userName,
                                this.owner.activity.screenName)) {
                            MessageProvider.deleteStatus(this.owner.activity, status.statusId);
                        }
                    } else {
                        MessageProvider.updateStatus(this.owner.activity, status, -1, null);
                    }
                    break;
                // Every other nonzero type, type 5 included, writes the status back.
                default:
                    MessageProvider.updateStatus(this.owner.activity, status, -1, null);
                    break;
            }

            this.owner.activity.mainAdapter.reload();
            this.owner.activity.updateEmptyState();
        }
    }
}
