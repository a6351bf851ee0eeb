/*
 * Caches the views of one message group row so bindView fills them without lookups. newView sets
 * all five view fields.
 */
package com.netease.wb.activity;

import android.widget.TextView;

import com.netease.wb.widget.ProfileImageView;

class MessageViewHolder {
    TextView userName;
    TextView time;
    TextView counts;
    ProfileImageView avatar;
    TextView message;
    
    final MessageGroupAdapter adapter;
    
    MessageViewHolder(MessageGroupAdapter adapter) {
        this.adapter = adapter;
    }

}
