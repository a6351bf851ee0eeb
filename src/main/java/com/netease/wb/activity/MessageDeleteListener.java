/*
 * Confirm handler for deleting a message group. It shows a "deleting" progress message and sends a
 * BlogApi request carrying the group's id.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

import com.netease.comment.MessageSummary;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;

class MessageDeleteListener implements android.content.DialogInterface.OnClickListener {
    final MessageGroupActivity activity;
    final MessageSummary message;
    
    MessageDeleteListener(MessageGroupActivity activity, MessageSummary message) {
        this.activity = activity;
        this.message = message;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no message bound, the click does nothing and no progress is shown.
        if (message != null) {
            activity.showProgress(activity.getString(R.string.deleting));
            BlogApi.getInstance().queryFollowByName(message.id);
        }
    }

}
