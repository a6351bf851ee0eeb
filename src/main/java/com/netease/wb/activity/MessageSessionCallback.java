/*
 * Routes blog API results for one direct-message conversation back to its session activity. Load
 * and delete results count only when their request id equals the activity's loadRequestId or
 * deleteRequestId. Send results are matched against each list item's requestId. A successful send
 * updates matching items in place and drops them from the pending queue, while a failed one flags
 * them for the retry link in MessageAdapter.
 */
package com.netease.wb.activity;

import android.app.Activity;
import android.widget.Toast;

import com.netease.comment.DirectMessage;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;

import java.util.Iterator;
import java.util.LinkedList;

class MessageSessionCallback extends MessageDispatcher {

    final MessageSessionActivity activity;

    MessageSessionCallback(MessageSessionActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onSendDirectMessage(int requestId, DirectMessage msg)
    {
      // The raw list is scanned, so display order does not matter; each item with this request id
      // receives the server's message and has its id cleared to 0 so later results cannot match it
      // again.
      for (MessageItem item : (LinkedList<MessageItem>) this.activity.adapter.getItems())
      {
        if (item.requestId == requestId)
        {
          item.requestId = 0;
          item.message = msg;
          item.failed = false;
          this.activity.adapter.notifyDataSetChanged();
        }
      }
      // The explicit iterator lets matches be removed during the walk; removing through the list
      // inside a for-each loop would throw ConcurrentModificationException.
      for (Iterator<MessageItem> i = this.activity.pendingMessages.iterator();
          i.hasNext();)
      {
        if (i.next().requestId == requestId)
        {
          i.remove();
        }
      }
    }

    @Override
    public void onDirectMessageSession(int requestId, DirectMessage[] msgs)
    {
      // The full-session result is passed on with false, the since-id result below with true.
      if (requestId == this.activity.loadRequestId)
      {
        this.activity.onMessagesLoaded(msgs, false);
      }
      // The title update runs for any non-empty session result, even one whose id does not match;
      // an empty array leaves the title alone.
      if (msgs.length > 0)
      {
        BlogApi api = BlogApi.getInstance();
        // The first message decides the other party: if the logged-in user sent it, the partner is
        // its recipient, otherwise its sender. Only the id is compared here.
        if (api.matchesUser(msgs[0].sender.id, null, null))
        {
          this.activity.name = msgs[0].recipient.screenName;
        }
        else
        {
          this.activity.name = msgs[0].sender.screenName;
        }
        this.activity.setTitle(this.activity
            .getString(R.string.my_message, this.activity.name));
      }
    }

    @Override
    public void onDeleteDirectMessage(int requestID, DirectMessage msg)
    {
      if (requestID == this.activity.deleteRequestId)
      {
        // selectedPosition is a display position; removeAt mirrors it to the stored index.
        this.activity.adapter.removeAt(this.activity.selectedPosition);
        Toast.makeText(this.activity, this.activity.getString(R.string.my_msg_deleted),
            Toast.LENGTH_SHORT).show();
        this.activity.resetDeleteState();
        this.activity.noMoreMessages = false;
        this.activity.updateFooter(false);
        // When the last message is deleted, the message group page, if it is found on the activity
        // stack, is scrolled back to the top.
        if (this.activity.adapter.getCount() == 0)
        {
          Activity activity = ActivityStackManager.getInstance()
              .findActivityByTag(MessageGroupActivity.PAGE_NAME);
          if (activity != null && activity instanceof MessageGroupActivity)
          {
            ((MessageGroupActivity) activity).scrollToTop();
          }
        }

      }
    }

    @Override
    public void onDirectMessageSessionSinceId(int requestId, DirectMessage[] msgs)
    {
      if (requestId == this.activity.loadRequestId)
      {
        this.activity.onMessagesLoaded(msgs, true);
      }
    }

    @Override
    public void onDirectMessageSessionSinceIdError(int requestId, int errCode, String msg)
    {
      if (requestId == this.activity.loadRequestId)
      {
        this.activity.showErrorAndReset(msg);
      }
    }

    @Override
    public void onDirectMessageSessionError(int requestId, int errCode, String msg)
    {
      if (requestId == this.activity.loadRequestId)
      {
        this.activity.showErrorAndReset(msg);
      }
    }

    @Override
    public void onSendDirectMessageError(int requestId, int errCode, String msg)
    {
      // Every item sent under this id is flagged as failed, and one toast and the send-failure
      // dialog show per match.
      for (MessageItem itemFail : (LinkedList<MessageItem>) this.activity.adapter.getItems())
      {// 发送失败的处理，在界面给出明显的标识。
        if (itemFail.requestId == requestId)
        {
          itemFail.failed = true;
          this.activity.adapter.notifyDataSetChanged();
          Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT).show();
          this.activity.showSendFail(itemFail);
        }
      }
    }

    @Override
    public void onDeleteDirectMessageError(int requestId, int errCode, String msg)
    {
      if (requestId == this.activity.deleteRequestId)
      {
        this.activity.showErrorAndReset(msg);
      }
    }
  };
