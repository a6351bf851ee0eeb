/*
 * Routes BlogApi message-group replies to MessageGroupActivity. A deleted session is removed
 * locally, the list state is updated and the adapter refreshed. Loaded groups go to
 * dispatchMessagesLoaded, with true for the since-id variant and false otherwise. All three error
 * callbacks go to dispatchLoadError.
 */
package com.netease.wb.activity;

import android.view.View;
import android.widget.Toast;

import com.netease.comment.MessageSummary;
import com.netease.resources.R;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.provider.MessageGroups;
import com.netease.wb.service.WeiboNotifier;

class MessageGroupCallback extends MessageDispatcher {
    final MessageGroupActivity activity;
    
    MessageGroupCallback(MessageGroupActivity activity) {
        this.activity = activity;
    }
    
    
    @Override
     public void onDeleteMessageSession(int type, MessageSummary message) {
         // The local copy is deleted first, so the refresh at the end reads data without the
         // removed group.
         MessageGroups.deleteMessageGroup(activity, message.id);
         Toast.makeText(activity, activity.getString(R.string.my_msg_deleted),
             Toast.LENGTH_SHORT).show();
         activity.refreshEmptyState();
         // With no adapter or no rows left, the empty container is hidden and footer dividers are
         // turned off.
         if (activity.adapter == null || activity.adapter.getCount() == 0){
             activity.emptyContainer.setVisibility(View.GONE);
             activity.listView.setFooterDividersEnabled(false);
         }
         // Clears the loading flag and ends the list's refresh state, passing 0L.
         activity.loadingMore = false;
         activity.listView.onRefreshComplete(0L);
         
         // Without an adapter, no reload is requested.
         if (activity.adapter!=null)
             activity.adapter.refreshContent();
     }
       
     @Override
     public void onGroupedMessages(int type, MessageSummary[] messages) {
         // Only the full load cancels the message notification; the since-id load leaves it in
         // place.
         WeiboNotifier.getInstance(activity).cancelMessage();
         MessageGroupActivity.dispatchMessagesLoaded(activity, messages, false);
     }
     @Override
     public void onGroupedMessagesSinceId(int type, MessageSummary[] messages) {
         MessageGroupActivity.dispatchMessagesLoaded(activity, messages, true);
     }
     
     @Override
     public void onDeleteMessageSessionError(int type, int errorcode, String errormessage) {
         // A failed delete reports through the same error path as failed loads.
         MessageGroupActivity.dispatchLoadError(activity, errormessage);
     }

     @Override
     public void onGroupedMessagesSinceIdError(int type, int errorcode, String errormessage) {
         MessageGroupActivity.dispatchLoadError(activity, errormessage);
     }

     @Override 
     public void onGroupedMessagesError(int type, int errorcode, String errormessage) {
       MessageGroupActivity.dispatchLoadError(activity, errormessage);
     }

}
