/*
 * Long-press handler for a blog floor that reports real floors to the FloorActionListener with the
 * current page and the comment at index.
 */
package com.netease.wb.widget;

import android.view.View;

class BlogLongClickListener implements View.OnLongClickListener {
    final BuildingBlogView blogView;
    final boolean placeholder;
    final BuildingFloor floor;
    final int index;

    BlogLongClickListener(final BuildingBlogView blogView, final boolean placeholder, final BuildingFloor floor, final int index) {
        this.blogView = blogView;
        this.placeholder = placeholder;
        this.floor = floor;
        this.index = index;
    }

    @Override
    public boolean onLongClick(View view) {
        FloorActionListener listener = blogView.listener;
        // The press is consumed whenever a listener exists and nothing is loading, even for
        // placeholders, which send nothing. Otherwise it returns false and leaves the press
        // unconsumed.
        if (listener != null && !blogView.isLoading()) {
            if (!placeholder) {
                listener.onFloorAction(blogView.currentPage, false, floor, blogView.blogData.comments[index]);
            }
            return true;
        }

        return false;
    }
}
