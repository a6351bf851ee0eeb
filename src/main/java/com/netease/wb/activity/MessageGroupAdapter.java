/*
 * Cursor-backed list adapter that renders each row of the message group screen. newView inflates a
 * row and stores a MessageViewHolder in its tag. bindView reads that holder back, reads a
 * MessageSummary from the cursor, and fills name, counts, time, text, badge and avatar using
 * skinned colors and backgrounds. Automatic requery on content change is disabled. refreshContent
 * must be called to run the base change handling and ask the activity to reload its messages.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.comment.MessageSummary;
import com.netease.comment.User;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.image.ImageManager;
import com.netease.wb.provider.MessageGroups;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.ProfileImageView;

class MessageGroupAdapter extends CursorAdapter { 

    /**
     * Owning screen, used for string resources and for the reload triggered by refreshContent.
     */
    final MessageGroupActivity activity;
            
    public MessageGroupAdapter(MessageGroupActivity activity, Context context, Cursor cursor) {
        super(context, cursor);
        this.activity = activity;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    
    /**
     * Reads the group at a list position: getItem moves the cursor to that row, and MessageGroups
     * converts it.
     */
    public MessageSummary getMessage(int position) {
        Cursor cursor = (Cursor) getItem(position);
        MessageSummary message = MessageGroups.readMessageGroup(cursor);
        return message;
    }
    
    /**
     * Runs the base content-change handling that the override below blocks, then asks the activity
     * to reload. MessageGroupCallback calls this after a deletion.
     */
    protected void refreshContent() {
        super.onContentChanged();
        this.activity.reloadMessages();
    }

    /**
     * Left empty so cursor change notifications do not trigger the base handling on their own.
     */
    @Override
    protected void onContentChanged() {
        // Automatic requery is skipped; refreshContent() handles content changes
    }

    /**
     * Context given to the constructor, used for skins, text size and image loading instead of the
     * one bindView receives.
     */
    private Context context;
    private LayoutInflater inflater;


    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The background depends on row position so the rows form one block. For example, with 3
        // rows, position 0 gets top, 1 gets middle and 2 gets bottom; a single row gets the
        // whole-block drawable.
        if (view != null) {
            int position = cursor.getPosition(); 
            int total = cursor.getCount(); 
            if (total == 1) { 
                view.setBackgroundDrawable(SkinManager.getSkinDrawable(context, R.drawable.cell_block_whole)); /* single */ 
            } else if (position == 0) { 
                view.setBackgroundDrawable(SkinManager.getSkinDrawable(context, R.drawable.cell_block_top)); /* top */ 
            } else if (position == total - 1) { 
                view.setBackgroundDrawable(SkinManager.getSkinDrawable(context, R.drawable.cell_block_bottom)); /* bottom */ 
            } else { 
                view.setBackgroundDrawable(SkinManager.getSkinDrawable(context, R.drawable.cell_block_middle)); /* middle */ 
            }
            
            // Relies on newView having stored a MessageViewHolder as the tag. Colors are reapplied
            // on every bind, so they follow the current skin.
            MessageViewHolder holder = (MessageViewHolder)view.getTag();
            holder.userName.setTextColor(SkinManager.getSkinColorStateList(this.context , R.color.text_user));
            holder.time.setTextColor(SkinManager.getSkinColorStateList(this.context , R.color.text_time));
            holder.message.setTextColor(SkinManager.getSkinColorStateList(this.context , R.color.text_statues));
            
            MessageSummary message = MessageGroups.readMessageGroup(cursor);
            if (message != null) {
                // Looks up the party of the latest message using the current user's id. Its name,
                // tags and avatar fill the row.
                User sender = message.latestMessage.getPartyByName(BlogApi.getInstance().currentUser().id);
                int textSize = SettingActivity.getTextSize(this.context);
                holder.userName.setText(sender.name);
                
                // Builds HTML for the count label. The total count text sits in parentheses. If
                // unreadCount is "3", " 3" plus a fixed suffix character is added inside a fixed
                // font color. An empty or "0" unread count adds nothing.
                StringBuilder mCount = new StringBuilder();
                mCount.append("(");  
                mCount.append(activity.getString(R.string.counts_message, message.totalCount));
                if(!CommonUtils.isEmpty(message.unreadCount) && !message.unreadCount.equals("0")) {
                    mCount.append("<font color=#fc6500>");
                    mCount.append(" ");  
                    mCount.append(message.unreadCount);
                    mCount.append("新");
                    mCount.append("</font>");
                }        
                mCount.append(")");  
                holder.counts.setText(Html.fromHtml(mCount.toString()));
                
                // The creation time string is parsed to milliseconds and formatted through
                // formatRelativeTime.
                long time = CommonUtils.parseToMillis(message.latestMessage.createdAt);
                holder.time.setText(CommonUtils.formatRelativeTime(
                                this.context, time));
                
                String content = message.latestMessage.text;
                // Text from a fixed link prefix onward is cut off; for example, "hi <prefix>..."
                // shows "hi ". Without the prefix, the whole text stays.
                int pos = message.latestMessage.text.indexOf("http://email.163.com");
                if (pos != -1) {
                    content = content.substring(0, pos);
                }
                holder.message.setText(content);
                holder.message.setTextSize(textSize);
                // Both branches set the badge, so a reused row never keeps the previous row's
                // value; 0 is passed when the sender has no system tags.
                if (sender.hasSysTags()) {
                    holder.avatar.setBadgeResId(R.drawable.talent); 
                } else {
                    holder.avatar.setBadgeResId(0);
                }
                // The bitmap arrives through MessageAvatarCallback, which writes into this same
                // holder's avatar.
                ImageManager.getInstance(this.context).fetchProfile(
                        null, sender.profileImageUrl, new MessageAvatarCallback(this, holder));
            }
        }
    }

 
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated without a parent, so the root's XML layout parameters are not applied at
        // inflation.
        View view = inflater.inflate(R.layout.message_group_item, null);
        
        MessageViewHolder holder = new MessageViewHolder(this);
        holder.userName = (TextView) view.findViewById(R.id.user_name);
        holder.time = (TextView)  view.findViewById(R.id.time);
        holder.counts = (TextView) view.findViewById(R.id.counts);
        holder.avatar = (ProfileImageView)view.findViewById(R.id.ImageProfile);
        holder.message = (TextView) view.findViewById(R.id.tvMessage);
        // The four action icons get their selector backgrounds once here, not on each bind,
        // reusing one ImageView variable.
        ImageView menuView = (ImageView)view.findViewById(R.id.detail);
        menuView.setBackgroundDrawable(CommonUtils.getDrawableById(this.context, R.drawable.bar_origblog_selector));        
        menuView = (ImageView)view.findViewById(R.id.userInfo);
        menuView.setBackgroundDrawable(CommonUtils.getDrawableById(this.context, R.drawable.bar_user_info_selector));
        menuView = (ImageView)view.findViewById(R.id.reply);
        menuView.setBackgroundDrawable(CommonUtils.getDrawableById(this.context, R.drawable.bar_reply2_selector));
        menuView = (ImageView)view.findViewById(R.id.delete);
        menuView.setBackgroundDrawable(CommonUtils.getDrawableById(this.context, R.drawable.recycleselector));
        // The holder is stored in the tag for bindView to read back.
        view.setTag(holder);
        return view;
    }



    
}
