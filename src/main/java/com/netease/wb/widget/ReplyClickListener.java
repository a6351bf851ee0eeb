/*
 * Click handler for a reply button. The clicked view's tag must hold a Status. From it, the
 * handler builds the localized reply string plus "@name: " as starting text, then opens
 * SendBlogActivity's reply flow with the status id, root reply ids and the status itself.
 */
package com.netease.wb.widget;

import android.view.View;

import com.netease.resources.R;
import com.netease.wb.activity.SendBlogActivity;
import com.netease.comment.Status;

class ReplyClickListener implements View.OnClickListener {
    final BuildingView buildingView;


    ReplyClickListener(final BuildingView buildingView) {
        this.buildingView = buildingView;
    }

    @Override
    public void onClick(View v) {
        Status itemTag = (Status)v.getTag();

        String text = buildingView.context.getString(R.string.message_reply) + "@" + itemTag.user.name + ": ";
        SendBlogActivity.startReply(buildingView.context, itemTag.statusId,
                                    itemTag.rootInReplyToStatusId,
                                    itemTag.rootInReplyToUserName, text, itemTag);
    }
}
