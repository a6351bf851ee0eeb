/*
 * List adapter that turns a blog view's floor count into rows. Each row inflates a fresh floor
 * layout, gets padding that depends on its position, and is filled by BuildingBlogView.bindFloor.
 */
package com.netease.wb.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.resources.R;

class BlogFloorAdapter extends BaseAdapter {
    final BuildingBlogView blogView;


    BlogFloorAdapter(BuildingBlogView buildingBlogView) {
        blogView = buildingBlogView;
    }

    public Integer boxIndex(final int index) {
        return index;
    }

    @Override
    public int getCount() {
        // One fewer row than floorCount, never below zero: floorCount 5 gives 4 rows, and 0 or 1
        // gives none.
        return blogView.floorCount < 1 ? 0 : (blogView.floorCount - 1);
    }

    @Override
    public Object getItem(int position) {
        return boxIndex(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BuildingFloor floor = (BuildingFloor)blogView.inflater.inflate(R.layout.buildingfloor, null);

        // Only the first row gets floorMarginLeft in the third slot, and only the last gets
        // floorMarginBottom in the fourth. With a single row, position 0 matches first, so that
        // row gets no bottom margin.
        if (position == 0) {
            floor.setPaddingValues(blogView.floorMarginTop, blogView.floorMarginRight, blogView.floorMarginLeft, 0);
        } else if (position == getCount() - 1) {
            floor.setPaddingValues(blogView.floorMarginTop, blogView.floorMarginRight, 0, blogView.floorMarginBottom);
        } else {
            floor.setPaddingValues(blogView.floorMarginTop, blogView.floorMarginRight, 0, 0);
        }

        return blogView.bindFloor(position, floor);
    }
}
