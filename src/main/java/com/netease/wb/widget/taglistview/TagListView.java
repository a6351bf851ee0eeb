/*
 * A FrameLayout that stacks a MutilGroupExpandableListView with a LinearLayout overlay holding a
 * copy of the current group's row, pinned at the top while the list scrolls. The list reports
 * every scroll through onHeaderScroll. That callback decides whether the overlay is hidden, shown
 * at rest, or pushed up by the next group's row. It rebuilds the overlay's view only when the
 * first visible group changes. Tapping the overlay sends a group click for the pinned group
 * through the list. The other methods forward setup calls to the inner list.
 */
package com.netease.wb.widget.taglistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class TagListView extends FrameLayout implements View.OnClickListener, OnHeaderScrollListener {

    private MutilGroupExpandableListView listView;
    private Context context;
    /**
     * Group shown in the overlay. It starts at -1, so the first time the overlay is shown it
     * always builds a view.
     */
    private int currentHeaderPosition = -1;
    private LinearLayout headerContainer;

    public TagListView(Context paramContext) {
        super(paramContext);
        initView(paramContext);
    }

    public TagListView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        initView(paramContext);
    }

    public TagListView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        initView(paramContext);
    }

    private void initView(Context context) {
        this.context = context;
        listView = new MutilGroupExpandableListView(this.context);
        addView(listView);
        listView.setScrollListener(this);
        headerContainer = new LinearLayout(this.context);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        headerContainer.setLayoutParams(layoutParams);
        // Added after the list, so the overlay draws above the rows.
        addView(headerContainer);
        headerContainer.setOnClickListener(this);
        headerContainer.setVisibility(View.GONE);
    }

    public void notifyAdapterChanged() {
        // The cast fails with ClassCastException if the adapter set on the list is not a
        // TagAdapter.
        TagAdapter adapter = (TagAdapter) listView.getExpandableListAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshComplete(long paramLong) {
        listView.onRefreshComplete(paramLong);
    }

    public void setSelector(Drawable drawable) {
        listView.setSelector(drawable);
    }

    public void setAdapter(ExpandableListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    @Override
    public void onHeaderScroll(MutilGroupExpandableListView view,
                               int firstVisibleGroup, boolean nextPositionIsGroup, boolean firstVisibleItemIsGroup,
                               int firstChildBottom, int firstChildTop, int secondChildHeight) {
        // The neutral arguments that the list sends while dragging, refreshing or completing a
        // refresh all match this case.
        boolean isInitStatus = !nextPositionIsGroup && firstVisibleGroup == 0 && firstChildBottom == 0 && secondChildHeight == 0;
        // The overlay is also hidden when group 0's own row is first and not scrolled above the
        // top, because the real row is fully visible.
        if (isInitStatus || (firstChildTop >= 0 && firstVisibleItemIsGroup)) {
            headerContainer.setVisibility(View.GONE);
        } else if (nextPositionIsGroup && firstChildBottom <= secondChildHeight) {
            headerContainer.setVisibility(View.VISIBLE);
            if (currentHeaderPosition != firstVisibleGroup) {
                headerContainer.removeAllViews();
                headerContainer.addView(view.getExpandableListAdapter().getGroupView(
                        firstVisibleGroup, true, null, null));
                currentHeaderPosition = firstVisibleGroup;
            }
            headerContainer.setPadding(0, firstChildBottom - secondChildHeight, 0, 0);
        } else if (currentHeaderPosition == firstVisibleGroup) {
            headerContainer.setVisibility(View.VISIBLE);
            headerContainer.setPadding(0, 0, 0, 0);
        } else {
            // A new group reached without a push: its row view replaces the overlay content.
            headerContainer.setVisibility(View.VISIBLE);
            headerContainer.removeAllViews();
            headerContainer.setPadding(0, 0, 0, 0);
            headerContainer.addView(view.getExpandableListAdapter().getGroupView(
                    firstVisibleGroup, true, null, null));
            currentHeaderPosition = firstVisibleGroup;
        }
    }

    public void setFastScrollable(boolean isFastScrollable) {
        listView.setFastScrollEnabled(isFastScrollable);
    }

    public void setChildClickListener(OnChildItemClickListener listener) {
        listView.setChildClickListener(listener);
    }

    public void setChildLongClickListener(OnChildItemLongClickListener listener) {
        listView.setChildLongClickListener(listener);
    }

    public void setGroupClickListener(OnGroupItemClickListener listener) {
        listView.setGroupClickListener(listener);
    }

    public void setRefreshListener(OnRefreshListener listener) {
        listView.setRefreshListener(listener);
    }

    public ExpandableListAdapter getAdapter() {
        return listView.getExpandableListAdapter();
    }

    public void setDivider(Drawable drawable) {
        listView.setDivider(drawable);
    }

    public void startRefreshing() {
        // Ends any refresh in progress first, resetting to the pull state and recording now as the
        // last refresh time, then starts a new one.
        listView.onRefreshComplete(0);
        listView.startRefreshing();
    }

    @Override
    public void onClick(View paramView) {
        // The overlay is only clickable while visible, which happens after a group has been
        // pinned.
        listView.notifyGroupClick(listView, currentHeaderPosition);
    }

}
