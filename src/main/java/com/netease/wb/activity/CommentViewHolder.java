/*
 * Caches the four views of a comment row, so CommentAdapter can rebind a recycled row without
 * calling findViewById again.
 */
package com.netease.wb.activity;

import android.widget.TextView;

import com.netease.wb.widget.RichTextView;

class CommentViewHolder {
    final CommentAdapter adapter;

    CommentViewHolder(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    TextView nameView;
    TextView timeView;
    RichTextView contentView;
    TextView sourceView;
}
