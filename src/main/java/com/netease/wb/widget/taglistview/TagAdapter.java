/*
 * An abstract expandable-list adapter where each group position has its own group layout and child
 * layout resource. Subclasses fill both maps through initGroupLayouts and initChildLayouts during
 * construction, and supply group and child counts themselves. getGroupView and getChildView ignore
 * convertView and inflate a fresh view from the layout keyed by the group position on every call.
 * Each new view is then passed to bindGroupView or bindChildView for its data.
 */
package com.netease.wb.widget.taglistview;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

public abstract class TagAdapter extends BaseExpandableListAdapter {

    private Context context;

    private LayoutInflater inflater;
    private SparseIntArray groupLayouts = new SparseIntArray();
    private SparseIntArray childLayouts = new SparseIntArray();

    public TagAdapter(Context context) {
        this.context = context;
        // The layout maps are filled from inside this constructor, before any subclass field
        // initializers run, so the init methods cannot rely on subclass fields.
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initGroupLayouts(groupLayouts);
        initChildLayouts(childLayouts);
        // Only the sizes of the two maps are compared; their keys may differ.
        if (groupLayouts.size() != childLayouts.size()) {
            throw new IllegalArgumentException("the length of childrenViews is not equal to the length of groupViews");
        }
    }

    public Context getContext() {
        return context;
    }

    public abstract void initGroupLayouts(SparseIntArray groupLayouts);

    public abstract void bindGroupView(View view, int paramInt);

    public abstract void bindChildView(View view, int paramInt1, int paramInt2);

    public SparseIntArray getGroupLayouts() {
        return groupLayouts;
    }

    public abstract void initChildLayouts(SparseIntArray childLayouts);

    public SparseIntArray getChildLayouts() {
        return childLayouts;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Keyed by group position, not child position. A group without an entry gets 0 from
        // SparseIntArray. The null parent means the layout root's own layout params are not
        // applied.
        View curChildView = inflater.inflate(childLayouts.get(groupPosition), null);
        bindChildView(curChildView, groupPosition, childPosition);
        return curChildView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Same lookup as for children, in the group map; getGroupView is also called by
        // TagListView with null convertView and parent, which this ignores.
        View curGroupView = inflater.inflate(groupLayouts.get(groupPosition), null);
        bindGroupView(curGroupView, groupPosition);
        return curGroupView;
    }

}
