/*
 * Lays out tab indicator views in a horizontal row, tracks which one is selected, and reports
 * focus changes to the listener set by the host. addView gives each child equal-weight layout
 * params if it has none, makes it focusable and clickable, and gives it a click listener bound to
 * its position with this widget as its focus listener. When the widget itself gains focus it
 * passes focus to the selected tab; when a tab gains focus that tab is selected and
 * tabFocusListener.onTabChanged receives its index.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * <code>{@link MyTabHost}</code>使用的标签栏，可通过<code>{@link MyTabHost}.getTabWidget()</code>获取.
 */
public class MyTabWidget extends LinearLayout implements View.OnFocusChangeListener {
    /**
     * Starts at 0 and is changed only by setSelectedTab.
     */
    private int selectedTab = 0;
    /**
     * Set by the host in initViews. onFocusChange calls it without a null check, so it must be set
     * before any tab can gain focus.
     */
    TabSelectListener2 tabFocusListener;

    public MyTabWidget(Context context) {
        this(context, null);
    }

    public MyTabWidget(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.tabWidgetStyle);
    }

    public MyTabWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        initTabWidget();
    }

    /**
     * 初始化操作.
     */
    private void initTabWidget() {
        setOrientation(HORIZONTAL);
        setFocusable(true);
        // The widget listens to its own focus changes as well as those of its tabs.
        setOnFocusChangeListener(this);
    }

    /**
     * 返回MyTabWidget ChildView.
     *
     * @return 在MyTabWidget ChildViews的数量.
     */
    public int getTabCount() {
        return getChildCount();
    }

    /**
     * 返回特定的Child View(可以认为标签项是LinearLayout)
     *
     * @param index
     *            需要被返回的View的索引.
     *
     * @return 制定索引的标签.
     */
    public View getTabAt(int index) {
        return getChildAt(index);
    }

    /**
     * 设置当前标签的改变与否的回调.这个回调通知 MyTabHost当选择项目改变.
     * @param listener
     */
    void setOnTabFocusListener(TabSelectListener2 listener) {
        tabFocusListener = listener;
    }

    @Override
    public void addView(View child) {
        if (child.getLayoutParams() == null) {
            // Width 0 with weight 1 splits the row evenly; for example, four tabs in a 480 px row
            // get 120 px each.
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
            lp.setMargins(0, 0, 0, 0);
            child.setLayoutParams(lp);
        }

        // 确保每个标签可获得焦点并可点击
        child.setFocusable(true);
        child.setClickable(true);

        super.addView(child);

        // The index is taken after super.addView, so getTabCount() - 1 is the new child's
        // position; the third tab gets 2, and that value stays fixed.
        child.setOnClickListener(new TabClickListener(this, getTabCount() - 1));
        child.setOnFocusChangeListener(this);
    }

    /**
     * 设置所选标签.
     * @param index
     */
    public void setSelectedTab(int index) {
        // Out-of-range indexes leave the selection unchanged.
        if (index < 0 || index >= getTabCount()) {
            return;
        }
        
        // 取消原标签的选中状态
        getTabAt(selectedTab).setSelected(false);

        selectedTab = index;

        getTabAt(selectedTab).setSelected(true);
    }

    /**
     * 选中指定标签，若选中的标签改变则让它获得焦点.
     */
    public void focusTab(int index) {
        int oldTab = selectedTab;
        setSelectedTab(index);

        // Focus is requested only when the index changed. That focus re-enters onFocusChange,
        // which selects the same tab and calls onTabChanged.
        if (oldTab != index) {
            getTabAt(index).requestFocus();
        }
    }

    @Override
    public void childDrawableStateChanged(View child) {
        // Redraws the whole row only when the selected tab's drawable state changes.
        if (child == getTabAt(selectedTab)) {
            invalidate();
        }
        super.childDrawableStateChanged(child);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * 选中的标签最后绘制，其余标签依次顺延.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // The selected tab is drawn last and the others keep their order; with four children and
        // selectedTab 1, the order is 0, 2, 3, 1.
        if (i == childCount - 1) {
            return selectedTab;
        }
        if (i >= selectedTab) {
            i++;
        }
        return i;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus given to the row itself is passed to the selected tab.
        if (v == this && hasFocus) {
            getTabAt(selectedTab).requestFocus();
            return;
        } else if (hasFocus) {
            int numTabs = getTabCount();
            for (int i = 0; i < numTabs; i++) {
                if (getTabAt(i) == v) {
                    // 焦点移动到某个标签时选中它，并通知监听者
                    setSelectedTab(i);
                    tabFocusListener.onTabChanged(i, false);
                    return;
                }
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabling or disabling the row applies the same value to every tab.
        super.setEnabled(enabled);
        int childCount = getTabCount();

        for (int i = 0; i < childCount; i++) {
            View child = getTabAt(i);
            child.setEnabled(enabled);
        }
    }
}
