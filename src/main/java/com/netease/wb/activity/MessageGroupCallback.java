package com.netease.wb.activity;

import android.view.View;
import android.widget.Toast;

import com.netease.comment.MessageSummary;
import com.netease.resources.R;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.provider.MessageGroups;
import com.netease.wb.service.WeiboNotifier;

/**
 * Message group results for MessageGroupActivity: deletes, loads and errors.
 */
class MessageGroupCallback extends MessageDispatcher {
    final MessageGroupActivity activity;
    
    MessageGroupCallback(MessageGroupActivity activity) {
        this.activity = activity;
    }
    
    
    @Override
     public void onMessageDeleted(int type, MessageSummary message) {
         // The local group row is removed first, so the refresh below no longer includes it.
         MessageGroups.deleteMessageGroup(activity, message.id);
         Toast.makeText(activity, activity.getString(R.string.my_msg_deleted),
             Toast.LENGTH_SHORT).show();
         activity.updateEmptyView();
         // With no rows left, the empty view is hidden and footer dividers are turned off.
         if (activity.adapter == null || activity.adapter.getCount() == 0){
             activity.emptyView.setVisibility(View.GONE);
             activity.messageList.setFooterDividersEnabled(false);
         }
         // Clears the loading flag and resets the footer time to 0.
         activity.isLoading = false;
         activity.messageList.updateFooterTime(0L);
         
         // The adapter may not exist yet; the refresh is skipped then.
         if (activity.adapter!=null)
             activity.adapter.refreshContent();
     }
       
     @Override
     public void onMessagesLoaded(int type, MessageSummary[] messages) {
         // A full load clears the message notification; loading more does not.
         WeiboNotifier.getInstance(activity).cancelMessage();
         MessageGroupActivity.onMessagesReceived(activity, messages, false);
     }
     @Override
     public void onMoreMessagesLoaded(int type, MessageSummary[] messages) {
         MessageGroupActivity.onMessagesReceived(activity, messages, true);
     }
     
     /**
      * All three error kinds share the same message display.
      */
     @Override
     public void onDeleteError(int type, int errorcode, String errormessage) {
         MessageGroupActivity.showErrorMessage(activity, errormessage);
     }

     @Override
     public void onLoadError(int type, int errorcode, String errormessage) {
         MessageGroupActivity.showErrorMessage(activity, errormessage);
     }

     @Override 
     public void onRefreshError(int type, int errorcode, String errormessage) {
       MessageGroupActivity.showErrorMessage(activity, errormessage);
     }

}
