/*
 * Adapts one direct-message conversation into list rows. The base list stores items in reverse of
 * display order, so each position-based accessor mirrors the index as count - position - 1.
 * getView caches row widgets in a MessageViewHolder2 and picks the own-side or other-side avatar
 * and bubble for each message. It rewrites system-session text to end in a clickable mail link,
 * fetches the avatar through AvatarImageCallback, and shows a retry link on failed items that
 * re-queues them through the session activity.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.image.ImageManager;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.LinkTouchMethod;
import com.netease.wb.widget.ProfileImageView;

public class MessageAdapter extends ObjectListAdapter {

    /**
     * Owning session; getView reads its isSystemSession flag and text-size setting, and
     * RetryClickListener reaches queueMessage through it.
     */
    final MessageSessionActivity activity;
    private Context context;
    private LayoutInflater inflater;

    public MessageAdapter(MessageSessionActivity activity, Context context)
    {
      this.activity = activity;
      this.context = context;
      this.inflater = LayoutInflater.from(context);
    }

    /**
     * Maps a display position to the stored index; with 5 items, position 0 reads stored index 4
     * and position 4 reads index 0.
     */
    public MessageItem getMessageAt(int position)
    {
      // 本地的消息列表是逆序的
      return (MessageItem) super.getItem(getCount() - position - 1);
    }

    /**
     * Removal uses the same mirrored index, so a position taken from the list view deletes the row
     * that was actually shown there.
     */
    @Override
    public void removeAt(int position)
    {
      // 本地的消息列表是逆序的
      super.removeAt(getCount() - position - 1);
    }

    /**
     * Overridden so callers using the generic adapter API see the same mirrored order as getView.
     */
    @Override
    public Object getItem(int position)
    {
      // 本地的消息列表是逆序的
      return getMessageAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row views are recycled: a fresh inflation creates a holder and tags it on the view,
        // while a recycled view reuses the holder from its tag, so every visible state below must
        // be set again on each bind.
        MessageViewHolder2 holder = null;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.message_item, null);
            holder = new MessageViewHolder2(this);
            holder.messageLayout = (LinearLayout) convertView.findViewById(R.id.message_lay);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.profileImage = (ProfileImageView) convertView.findViewById(R.id.ImageProfile);
            holder.profileImageMine = (ProfileImageView) convertView.findViewById(R.id.ImageProfile_mine);
            holder.messageView = (TextView) convertView.findViewById(R.id.tvMessage);
            holder.mailMessageView = (TextView) convertView.findViewById(R.id.tvMessage_mail);
            ImageView userInfoView = (ImageView) convertView.findViewById(R.id.userInfo);
            ImageView deleteView = (ImageView) convertView.findViewById(R.id.delete);
            userInfoView.setBackgroundDrawable(CommonUtils.getDrawableById(context, R.drawable.bar_user_info_selector));
            deleteView.setBackgroundDrawable(CommonUtils.getDrawableById(context, R.drawable.recycleselector));
            holder.sendFailPrompt = (TextView) convertView.findViewById(R.id.send_fail_prompt);
            holder.sendFailClick = (TextView) convertView.findViewById(R.id.send_fail_click);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder2) convertView.getTag();
        }
        ProfileImageView avatarView;
        // A null item skips binding and returns the view with whatever content it held before.
        MessageItem messageItem = getMessageAt(position);
        if (messageItem != null)
        {
          int fontSize = SettingActivity.getTextSize(this.activity);
          holder.timeView.setText(CommonUtils.formatRelativeTime(context, messageItem.message.createdTime));
          // Defaults for the plain text view; the system-session branch below may hide it and show
          // the mail view instead.
          holder.messageView.setVisibility(View.VISIBLE);
          holder.mailMessageView.setVisibility(View.GONE);
          holder.messageView.setText(messageItem.message.text);
          holder.messageView.setTextSize(fontSize);
          holder.timeView.setTextColor(SkinManager.getSkinColorStateList(context, R.color.private_msg_text_time));
          holder.messageView.setTextColor(SkinManager.getSkinColorStateList(context, R.color.private_msg));
          // The sender's id, screen name and name are matched against the logged-in user; the
          // result decides which side's avatar is shown and which bubble background is used.
          if (BlogApi.getInstance().matchesUser(messageItem.message.sender.id, messageItem.message.sender.screenName, messageItem.message.sender.name))
          {
            avatarView = holder.profileImageMine;
            holder.profileImageMine.setVisibility(View.VISIBLE);
            holder.profileImage.setVisibility(View.GONE);
            holder.messageLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(this.context, R.drawable.message_my));
          }
          else
          {// -----------------------------------------其他人的回复--邮箱消息的特殊处理--------------------------------------------------//
            if (this.activity.isSystemSession)
            {
              holder.mailMessageView.setVisibility(View.VISIBLE);
              // 拓展TextView之间连接的方式,让它变成可点击超链文本
              holder.mailMessageView.setMovementMethod(LinkTouchMethod.getInstance());
              // The view itself takes no focus, clicks or long clicks, so only the clickable span
              // reacts to touches.
              holder.mailMessageView.setFocusable(false);
              holder.mailMessageView.setClickable(false);
              holder.mailMessageView.setLongClickable(false);
              SpannableStringBuilder sb = new SpannableStringBuilder(messageItem.message.text);
              // Everything from the first occurrence of a fixed mail-site URL to the end of the
              // text is cut off; text that lacks it is kept whole.
              int index_mail_addr = messageItem.message.text.indexOf("http://email.163.com");
              if (index_mail_addr != -1)
              {
                sb.delete(index_mail_addr, sb.length());
              }
              // For mail notifications a bracketed label is appended, and only that label, from
              // its leading space to the closing bracket, carries the span that opens web mail.
              if (messageItem.message.isEmail() || messageItem.message.isNewEmail())
              {
                int start = sb.length();
                sb.append(" [ ");
                sb.append(this.activity.getResources().getString(R.string.click_see_mail));
                sb.append(" ]");
                int end = sb.length();
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from joining the
                // link.
                sb.setSpan(new MessageSessionLinkSpan(this.activity), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
              }
              holder.mailMessageView.setText(sb);
              holder.mailMessageView.setTextColor(SkinManager.getSkinColorStateList(context, R.color.private_msg));
              holder.messageView.setVisibility(View.GONE);
            }
            // Messages from others, system or not, use the left-side avatar and the other-party
            // bubble.
            avatarView = holder.profileImage;
            holder.profileImage.setVisibility(View.VISIBLE);
            holder.profileImageMine.setVisibility(View.GONE);
            holder.messageLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(this.context, R.drawable.message_other));
          }
          // The badge is reset to 0 for ordinary senders because the avatar view may come from a
          // recycled row that showed one.
          if (messageItem.message.sender.hasSysTags())
          {// 如果是达人的话，显示徽章标记
            avatarView.setBadgeResId(R.drawable.talent);
          }
          else
          {
            avatarView.setBadgeResId(0);
          }
          // The bitmap is set by the callback whenever loading finishes, which may be after this
          // method returns.
          ImageManager.getInstance(this.activity).fetchProfile(null, messageItem.message.sender.profileImageUrl, new AvatarImageCallback(this, avatarView));
          // The item is stored as the retry link's tag so RetryClickListener knows which message
          // to resend.
          if (messageItem.failed)
          {
            holder.sendFailClick.setVisibility(View.VISIBLE);
            holder.sendFailPrompt.setVisibility(View.VISIBLE);
            holder.sendFailClick.setTag(messageItem);
            // setFlags replaces all paint flags, which is why anti-aliasing is switched back on
            // right after.
            holder.sendFailClick.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            holder.sendFailClick.getPaint().setAntiAlias(true);
            holder.sendFailClick.setOnClickListener(new RetryClickListener(this));

          }
          else
          {
            // Both failure widgets are hidden explicitly so a recycled row does not keep a stale
            // retry link.
            holder.sendFailClick.setVisibility(View.GONE);
            holder.sendFailPrompt.setVisibility(View.GONE);
          }
        }
        return convertView;
    }
  }
