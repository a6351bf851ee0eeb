/*
 * Caches the child views of one message row so MessageAdapter.getView looks them up once at
 * inflation and reuses them when the row is recycled; the two action icons are not kept here.
 */
package com.netease.wb.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.wb.widget.ProfileImageView;

class MessageViewHolder2	 
	 {
		LinearLayout messageLayout;
		TextView timeView;
		ProfileImageView profileImage;
		ProfileImageView profileImageMine;
		TextView messageView;
		TextView mailMessageView;
		TextView sendFailClick;
		TextView sendFailPrompt;

        final MessageAdapter adapter;

        MessageViewHolder2(MessageAdapter adapter)
        {
          this.adapter = adapter;
        }
	}
