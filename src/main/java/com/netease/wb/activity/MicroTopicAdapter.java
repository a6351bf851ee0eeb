/*
 * Feeds a list view for one micro topic: a header row with the topic's introduction, a row
 * offering to post under the topic tag, then up to two captioned sections of statuses. setTopic
 * fills the recommended section from the topic's three status fields, and addUsers fills the
 * second section. getCount, getItem, getEntry and getView all share one position layout that
 * depends on the two list sizes. Header and caption rows are recognised on reuse by Integer tags,
 * and status rows by a BlogItemHolder tag. Nothing is shown until a topic is set, because getCount
 * returns zero while topic is null.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.resources.R;
import com.netease.wb.skin.SkinManager;

import java.util.ArrayList;

public class MicroTopicAdapter extends BaseAdapter {
    
    /**
     * Also read by TopicContentClickListener and TopicSpeakClickListener when they start
     * activities.
     */
    Context context;
    
    /**
     * The topic being shown; while it is null the list is empty. The click listeners read it when
     * tapped, so they see whichever topic is current at that moment.
     */
    com.netease.comment.Topic topic;
    
    /**
     * Holds at most three statuses and is rebuilt by setTopic. userItems grows through addUsers
     * and is kept across setTopic calls.
     */
    private ArrayList recommendItems;
    private ArrayList userItems;

    private LayoutInflater inflater;
    
    private final int typeCount = 2;
    
    /**
     * Tags stored on inflated header, speak and caption rows. getView uses them to tell whether a
     * recycled view has the layout this position needs, and inflates a new one when it does not.
     */
    private final Integer contentType = 0;
    private final Integer speakType = 1;
    private final Integer categoryType = 2;
    
    final MicroTopicActivity activity;

    public MicroTopicAdapter(MicroTopicActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        recommendItems = new ArrayList(3);
        userItems = new ArrayList();
    }

    // rows: title, speak, category, recommended statuses, category, user statuses
    private com.netease.comment.Status getEntry(int position){
        com.netease.comment.Status status = null;
        // With R recommended statuses, recommended rows are positions 3 to 2+R. Example with R=2
        // and 3 user statuses: positions 3 and 4 give recommended items 0 and 1, position 5 is the
        // caption, and offset 2+2+2=6 maps positions 6 to 8 to user items 0 to 2.
        if (position > 2 && position <= 2 + recommendItems.size())
            status = (com.netease.comment.Status) recommendItems.get(position - 2 - 1);
        else{
            int offset = 2 + recommendItems.size();
            // Without recommendations only one caption, at position 2, comes before the user
            // statuses, so they start at 3. Otherwise two captions come before them, and they
            // start at R+4.
            if (0 == recommendItems.size())
                offset += 1;
            else
                offset += 2;
            // Positions below offset that are not recommended rows are the header and caption
            // rows, and they return null.
            if (position >= offset)
                status = (com.netease.comment.Status) userItems.get(position - offset);
        }
        return status;
    }
    
    public void setTopic(com.netease.comment.Topic topic) {
        this.topic = topic;
        // Recommendations are cleared and refilled from the three status fields in order, skipping
        // nulls. userItems is left as it was.
        recommendItems.clear();
        if (null != this.topic) {
            if (this.topic.statusContent1 != null)
                recommendItems.add(this.topic.statusContent1);
            if (this.topic.statusContent2 != null)
                recommendItems.add(this.topic.statusContent2);
            if (this.topic.statusContent3 != null)
                recommendItems.add(this.topic.statusContent3);
        }
    }
    
    public void addUsers(com.netease.comment.Status[] items, boolean reload) {
        // A null array leaves the list untouched even when reload is true. Null entries inside the
        // array are skipped.
        if (null == items) return;
        if (reload) userItems.clear();
        for (com.netease.comment.Status item : items)
            if (null != item)
                userItems.add(item);
    }

    @Override
    public int getCount() {
        // Each non-empty section adds one caption row plus its items. Example: R=2 and U=3 give
        // 2+1+2+1+3=9 rows; R=0 and U=3 give 2+1+3=6, with the single caption at position 2.
        int count = 0;
        if (null != topic) {
            count += 2;  // topic title | iwillspeak
            if (recommendItems.size() > 0) {
                count += 1; // category
                count += recommendItems.size();
            }
            if (userItems.size() > 0) {
                count += 1; // category
                count += userItems.size();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the header, speak and caption rows, so only status rows yield an item.
        // Position 2 is always a caption, and a second caption sits at 3+R only when
        // recommendations exist.
        if (position == 0 || position == 1 || position == 2 || (recommendItems.size() > 0 && position == (2 + recommendItems.size()+1)))
            return null;
        else
            return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            // A recycled view is reused only if it carries this row's Integer tag. A status row or
            // another header layout forces a fresh inflate; the speak and caption rows below
            // follow the same rule.
            if (null == convertView || !(convertView.getTag() instanceof Integer) || (Integer) convertView.getTag() != contentType) {
                convertView = inflater.inflate(R.layout.micro_topic_content_item, parent, false);
                convertView.setTag(contentType);
            }
            
            // topic is non-null here, since getCount returns zero without one.
            TextView title = (TextView) convertView.findViewById(R.id.micro_topic_title);
            title.setText(topic.topicName);
            title.setTextColor(SkinManager.getSkinColorStateList(context, R.color.detail_text_statues));
            
            FrameLayout info = (FrameLayout) convertView.findViewById(R.id.content_layout);
            LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.micro_topic_editor);
            // A status view embedded by an earlier bind is remembered as the frame's tag and
            // removed first. Without this, each rebind would stack another status view in the
            // frame.
            if (info.getTag() instanceof View) {
                info.removeView((View) info.getTag());
                info.setTag(null);
            }
            convertView.setBackgroundColor(SkinManager.getSkinColor(context, R.color.bg));
            // introductionType 0 shows the introduction as an embedded status, and tapping it
            // opens its detail page. Any other value shows the text introduction and the date
            // instead.
            if (0 == topic.introductionType) {
                layout.setVisibility(View.GONE);
                if (null != topic.introductionStatus) {
                    // A new holder and view are built on every bind, and quick retweet is hidden
                    // on them.
                    BlogItemHolder holder = new BlogItemHolder(context);
                    View item = holder.createView(info);
                    holder.bindStatus(topic.introductionStatus, AppConfig.typeHome, 0);
                    holder.quickRetweet.setVisibility(View.GONE);
                    info.addView(item);
                    info.setTag(item);
                    info.setOnClickListener(new TopicContentClickListener(this));
                }
            }
            else {
                layout.setVisibility(View.VISIBLE);
                TextView content = (TextView) layout.findViewById(R.id.micro_topic_content);
                content.setText(topic.topicIntroduction);
                content.setTextColor(SkinManager.getSkinColorStateList(context, R.color.micro_topic_content));
                
                TextView date = (TextView) layout.findViewById(R.id.micro_topic_date);
                // The date line is hidden when updateTime is null or empty. Otherwise it reads the
                // action_date label, a colon and the time.
                if (null != topic.updateTime && !TextUtils.isEmpty(topic.updateTime)) {
                    date.setText(activity.getResources().getString(R.string.action_date) + ": " + topic.updateTime);
                    date.setTextColor(SkinManager.getSkinColorStateList(context, R.color.content_preview_light));
                }
                else 
                    date.setVisibility(View.GONE);
            }
        }
        else if (position == 1) {
            if (null == convertView || !(convertView.getTag() instanceof Integer) || (Integer) convertView.getTag() != speakType) {
                convertView = inflater.inflate(R.layout.micro_topic_i_speak_item, parent, false);
                convertView.setTag(speakType);
            }
            
            convertView.setBackgroundColor(SkinManager.getSkinColor(context, R.color.bg));
            TextView speak = (TextView) convertView.findViewById(R.id.i_will_speak);
            // The speak row is hidden only in the case where the header shows no introduction at
            // all: an embedded-status topic whose status is missing.
            if (0 == topic.introductionType && null == topic.introductionStatus) {
                convertView.setVisibility(View.GONE);
            }
            else {
                convertView.setVisibility(View.VISIBLE);
                // Wraps defaultTopic in '#' without doubling existing ones: abc becomes #abc#, and
                // #abc also becomes #abc#. defaultTopic must be non-null here.
                String content = topic.defaultTopic.startsWith("#") ? "" : "#";
                content += topic.defaultTopic;
                content += topic.defaultTopic.endsWith("#") ? "" : "#";
                speak.setText(content);
                
                speak.setTextColor(SkinManager.getSkinColorStateList(context, R.color.content_preview_light));
                speak.setBackgroundDrawable(SkinManager.getSkinDrawable(context, R.drawable.edittext_border_frame));
                // The listener gets the wrapped text, so the post or retweet it opens starts with
                // the tag.
                speak.setOnClickListener(new TopicSpeakClickListener(this, content));
            }
        }
        else if (position == 2 || (recommendItems.size() > 0 && position == (2 + recommendItems.size()+1))) {
            if (null == convertView || !(convertView.getTag() instanceof Integer) || (Integer) convertView.getTag() != categoryType) {
                convertView = inflater.inflate(R.layout.micro_topic_category_item, parent, false);
                convertView.setTag(categoryType);
                // The background is applied only when the row is inflated; reused caption rows
                // keep it.
                convertView.setBackgroundResource(R.drawable.micro_topic_clumn_title_bg);
            }
            TextView category = (TextView) convertView.findViewById(R.id.micro_topic_category_title);
            // With no recommendations, the lone caption heads the user statuses and shows
            // topicModuleName. With recommendations, position 2 shows statusModuleName and the
            // second caption shows topicModuleName.
            if (recommendItems.size() == 0)
                category.setText(topic.topicModuleName);
            else if (position == 2)
                category.setText(topic.statusModuleName);
            else
                category.setText(topic.topicModuleName);
            category.setTextColor(SkinManager.getSkinColorStateList(context, R.color.micro_topic_content));
        }
        else {
            BlogItemHolder holder;
            // Status rows are reused only when the recycled view's tag is a BlogItemHolder. Header
            // and caption rows carry Integer tags and fail this test.
            if (null == convertView || !(convertView.getTag() instanceof BlogItemHolder)) {
                holder = new BlogItemHolder(context);
                convertView = holder.createView(parent);
            }
            else {
                holder = (BlogItemHolder) convertView.getTag();
            }
            com.netease.comment.Status status = getEntry(position);
            int mode = SettingActivity.getBrowseMode(context);
            // The browse mode read from settings is replaced by 2 whenever AppConfig.nonWifiMode
            // is set.
            if (AppConfig.nonWifiMode) mode = 2;
            // Rows are bound with the topic's defaultTopic as source tag. They use typeExtraC
            // instead of typeHome when the topic has smsEnabled.
            holder.setSourceTag(topic.defaultTopic);
            holder.bindStatus(status, topic.smsEnabled ? AppConfig.typeExtraC : AppConfig.typeHome, mode);
            holder.quickRetweet.setVisibility(View.GONE);
        }
        
        return convertView; 
    }
}
