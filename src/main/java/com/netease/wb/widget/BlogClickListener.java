/*
 * Click handler for one blog floor. When a FloorActionListener is set and the view is not loading,
 * it reports the current page, the placeholder flag, the floor and, for real floors, the comment
 * at index.
 */
package com.netease.wb.widget;

import android.view.View;

class BlogClickListener implements View.OnClickListener {
    final BuildingBlogView blogView;
    final boolean placeholder;
    final BuildingFloor floor;
    final int index;

    BlogClickListener(final BuildingBlogView blogView, final boolean placeholder, final BuildingFloor floor, final int index) {
        this.blogView = blogView;
        this.placeholder = placeholder;
        this.floor = floor;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        FloorActionListener listener = blogView.listener;
        if (listener != null && !blogView.isLoading()) {
            if (!placeholder) {
                listener.onFloorAction(blogView.currentPage, false, floor, blogView.blogData.comments[index]);
            } else {
                listener.onFloorAction(blogView.currentPage, true, floor, null);
            }
        }
    }
}
