/*
 * Horizontal tab bar that keeps its tabs as child views, each keyed by a tag string, and draws an
 * underline with an arrow under the selected tab. addTabWithTag appends the view, its BadgeView
 * and its tag in the same order, so child, badge and tag indices line up. selectTab finds a tag,
 * restyles the old and new tabs, moves the indicator, optionally slides the arrow with a Scroller,
 * and notifies the TabChangeListener. onLayout recomputes the indicator from the selected tab's
 * bounds, and onDraw paints it. updateTheme reloads skin bitmaps and colors.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.image.DensityUtils;
import com.netease.wb.skin.SkinManager;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Tab title bar on top of the tab
 * */
public class TabTitleBar extends LinearLayout {
    private Bitmap arrowBitmap;
    private Bitmap underlineLeftBitmap;
    private Bitmap underlineRightBitmap;
    private Scroller scroller;
    /**
     * Length in milliseconds of the arrow's slide between tabs.
     */
    private final int scrollDuration = 400;
    private int textSize = 15;
    private boolean expanded = false;
    private Context context;
    private TabChangeListener tabSelectedListener;
    private int tabCount = 0;
    /**
     * Holds each tab's tag, not its visible text; getTabTitle and indexOfTab work on tags.
     */
    private List tabTitles; // of String
    private List badgeViews; // of BadgeView
    /**
     * -1 means nothing selected yet; getTabView and getTabTitle clamp it to index 0.
     */
    int selectedIndex = -1;
    /**
     * indicatorX is the arrow's left edge and indicatorTop the top of the underline, both in this
     * view's coordinates.
     */
    private int indicatorX = 0, indicatorTop;
    private float density = 0.0f;
    private Rect leftRect, rightRect;
    /**
     * One listener instance is shared by every tab view.
     */
    OnClickListener tabClickListener = new TabClickListener2(this);

    public TabTitleBar(Context context) {
        this(context, null);
    }

    public TabTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        leftRect = new Rect();
        rightRect = new Rect();
        loadBitmaps();

        badgeViews = new LinkedList();
        tabTitles = new LinkedList();
        density = getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER_VERTICAL);
        // The cast applies to the product, so density 1.5 gives 15 px top and
        // bottom.
        setPadding(0, (int) (density * 10), 0, (int) (density * 10));
        setBackgroundDrawable(SkinManager.getSkinDrawable(context, R.drawable.blk_menubtn_bg));
    }
    
    private void loadBitmaps()
    {
	    // Skin 2 uses the dark bitmaps and any other skin the default ones; the left and right
	    // underline always share one bitmap.
	    switch (SkinManager.getSkin(context))
	    {
	    case 2:
	        arrowBitmap = BitmapFactory.decodeResource(getResources(),
	                R.drawable.skin_dark_tab_title_bar_underline_arr);
	
	        underlineLeftBitmap = underlineRightBitmap = BitmapFactory.decodeResource(
	                getResources(), R.drawable.skin_dark_tab_title_bar_underline);
	        break;
	    default:
	        arrowBitmap = BitmapFactory.decodeResource(getResources(),
	                R.drawable.tab_title_bar_underline_arr);
	
	        underlineLeftBitmap = underlineRightBitmap = BitmapFactory.decodeResource(
	                getResources(), R.drawable.tab_title_bar_underline);
	        break;
	    }
    }

    public int getTabCount() {
        return tabCount;
    }

    /**
     * Out-of-range indices are clamped: with 3 tabs, -1 gives tag 0 and 5 gives tag 2. With no
     * tabs the index ends at -1 and get throws.
     */
    public String getTabTitle(int index) {
        if (index < 0)
            index = 0;
        if (index > tabTitles.size() - 1)
            index = tabTitles.size() - 1;
        return (String) tabTitles.get(index);
    }

    public void setOnTabSelectedListener(TabChangeListener l) {
        tabSelectedListener = l;
    }


    /**
     * Selects an existing tab by tag with animation; it creates no tab.
     */
    public void addTab(String tabTitle) {
        selectTab(tabTitle, true);
    }

    public void addTabWithTag(String tabTitle, String tag) {
        RelativeLayout tabItem = (RelativeLayout) View.inflate(context,
                R.layout.anim_tab_item, null);
        TextView title = (TextView) tabItem.findViewById(R.id.tab_textview);
        title.setTextSize(textSize);
        title.setText(tabTitle);
        title.setTextColor(SkinManager.getSkinColorStateList(context,
                R.color.tab_title));
        tabItem.setTag(tag);
        // The first tab looks selected, but selectedIndex stays -1 until selectTab is called.
        if (tabCount == 0) {
            tabItem.setSelected(true);
        }
        tabItem.setOnClickListener(tabClickListener);
        // Zero width with weight 1 gives every tab an equal share of the bar.
        addView(tabItem, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        BadgeView bv = new BadgeView(getContext(), title);
        // The badge carries the tab's tag, so setBadgeVisible can find it.
        bv.setTag(tag);
        bv.setPosition(2);
        bv.setMargin(DensityUtils.dipToPx(getContext(), 4.0F));
        bv
                .setBackgroundDrawable(SkinManager.getSkinDrawable(getContext(),
                        R.drawable.tab_new));
        badgeViews.add(bv);
        tabTitles.add(tag);
        tabCount++;
    }

    public void selectTab(String tag, boolean doTabChangeAnimation) {
        int newSelectedIndex = indexOfTab(tag);
        // Selecting the current index does nothing, and the listener is not called.
        if (selectedIndex != newSelectedIndex) {
            if (scroller == null) {
                Interpolator sDecelerator = new DecelerateInterpolator();
                // the scroller animates the underline arrow between tabs
                scroller = new Scroller(context, sDecelerator);
            }
            // When selectedIndex is -1 both lookups clamp to the first tab, so oldTag is the first
            // tab's tag.
            View currentTab = getTabView(selectedIndex);
            String oldTag = getTabTitle(selectedIndex);
            currentTab.setSelected(false);
            TextView title = (TextView) currentTab
                    .findViewById(R.id.tab_textview);
            title.setTextColor(SkinManager.getSkinColorStateList(context,
                    R.color.tab_title));
            title.setBackgroundResource(0);

            // An unknown tag makes the new index -1. getTabView then returns the first tab, which
            // gets the selected style while selectedIndex stays -1.
            selectedIndex = newSelectedIndex;
            View newSelectedTab = getTabView(selectedIndex);
			if (newSelectedTab != null) {
				TextView newTitle = (TextView) newSelectedTab
						.findViewById(R.id.tab_textview);
				newTitle.setTextColor(SkinManager.getSkinColorStateList(
						context, R.color.tab_title_selected));
				newTitle.setBackgroundDrawable(SkinManager.getSkinDrawable(
						getContext(), R.drawable.blk_menubtn_prs));
				newSelectedTab.setSelected(true);
				int oldIndicatorX = indicatorX;
				// Centres the arrow under the tab: left 100, width 120 and arrow width 20 give
				// 100+60-10 = 150, and negatives clamp to 0.
				indicatorX = newSelectedTab.getLeft()
						+ newSelectedTab.getWidth() / 2 - arrowBitmap.getWidth()
						/ 2;
				if (indicatorX < 0)
					indicatorX = 0;
				// The underline sits 6 dp above the tab's bottom, which is 12 px at density 2.
				indicatorTop = newSelectedTab.getBottom()
						- (int) (density * 6.0f);
				// Slides x from the old to the new position over scrollDuration with no vertical
				// motion. Without animation the arrow jumps there on the next draw.
				if (doTabChangeAnimation)
					scroller.startScroll(oldIndicatorX, indicatorTop, indicatorX
							- oldIndicatorX, 0, scrollDuration);
				invalidate();
				// The listener gets the previous tag and the tag exactly as passed in, even when
				// that tag matched no tab.
				if (this.tabSelectedListener != null) {
					this.tabSelectedListener.onTabChanged(this, oldTag, tag);
				}
			}
        }
    }

    public void setBadgesVisible(boolean visible) {
        Iterator it = badgeViews.iterator();
        while (it.hasNext()) {
            BadgeView bv = (BadgeView) it.next();
            if (visible)
                bv.show();
            else
                bv.hide();
        }
    }

    /**
     * A null or empty tag gives -1 without searching.
     */
    public int indexOfTab(String tag) {
        if (CommonUtils.isEmpty(tag)) 
        	return -1;
        return tabTitles.indexOf(tag);
    }

    /**
     * With no tabs the clamped index is -1, and getChildAt returns null.
     */
    public View getTabView(int tabIndex) {
        if (tabIndex < 0)
            tabIndex = 0;
        if (tabIndex > tabCount - 1)
            tabIndex = tabCount - 1;
        return getChildAt(tabIndex);
    }

    /**
     * On the last tab, next clamps to the same index, so selectTab does nothing.
     */
    public void selectNext() {
        int next = selectedIndex + 1;
        if (next >= tabTitles.size()) {
            next = tabTitles.size() - 1;
        } 
        String title = getTabTitle(next);
        addTab(title);
    }

    /**
     * tag must be non-null because equals is called on it; every badge carrying that tag is
     * updated.
     */
    public void setBadgeVisible(String tag, boolean visible) {
        Iterator it = badgeViews.iterator();
        while (it.hasNext()) {
            BadgeView bv = (BadgeView) it.next();
            if (tag.equals(bv.getTag())) {
                if (visible)
                    bv.show();
                else
                    bv.hide();
            }
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        updateTheme();
    }

    /**
     * Clamped at 0, so from -1 or 0 this reselects the first tab, and selectTab ignores it when
     * nothing changed.
     */
    public void selectPrevious() {
        int previous = selectedIndex - 1;
        if (previous < 0)
            previous = 0;
        String title = getTabTitle(previous);
        addTab(title);
    }
    
    /**
     * Only tabs added afterwards pick up the new size; updateTheme does not resize existing
     * titles.
     */
    public void setTextSize(int textSize) {
    	this.textSize = textSize;
    	updateTheme();
    }

    public String getSelectedTitle() {
        return getTabTitle(selectedIndex);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Every title gets the selector background here, while selectTab gives the selected title
     * blk_menubtn_prs; calling this replaces that selected background.
     */
    public void updateTheme() {
        Context context = getContext();
        TextView title;
        View tabItemView;
        Drawable tabBackground;
        setBackgroundDrawable(SkinManager.getSkinDrawable(context, R.drawable.blk_menubtn_bg));
        loadBitmaps();
        for (int i = 0; i < tabCount; i++) {
            tabItemView = getTabView(i);
            title = (TextView) tabItemView.findViewById(R.id.tab_textview);
            tabBackground = SkinManager.getSkinDrawable(getContext(),
                    R.drawable.tab_title_bar_tab_bg_selector);
            title.setBackgroundDrawable(tabBackground);
            if (i == selectedIndex) {
                title.setTextColor(SkinManager.getSkinColorStateList(context,
                        R.color.tab_title_selected));
            } else {
                title.setTextColor(SkinManager.getSkinColorStateList(context,
                        R.color.tab_title));
            }
        }
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // computeScrollOffset advances the slide and stays true until it ends; the invalidate
        // below asks for another frame, so the arrow redraws until the slide finishes.
        if (scroller != null && scroller.computeScrollOffset()) {
            // draw the animated underline
            int currX = scroller.getCurrX();
            int top = indicatorTop;
            // left part
            leftRect.set(0, top, currX, top
                    + underlineLeftBitmap.getHeight());
            canvas.drawBitmap(underlineLeftBitmap, null, leftRect, null);
            // right part
            rightRect.set(arrowBitmap.getWidth() + currX, top, getWidth(), top
                    + underlineLeftBitmap.getHeight());
            canvas.drawBitmap(underlineRightBitmap, null, rightRect, null);
            canvas.drawBitmap(arrowBitmap, currX, top, null);
            invalidate();
        } else {
            // draw the resting underline on both sides of the arrow
            leftRect.set(0, indicatorTop, indicatorX, indicatorTop
                    + underlineLeftBitmap.getHeight());
            canvas.drawBitmap(underlineLeftBitmap, null, leftRect, null);
            rightRect.set(indicatorX + arrowBitmap.getWidth(), indicatorTop,
                    getWidth(), indicatorTop + underlineLeftBitmap.getHeight());
            canvas.drawBitmap(underlineRightBitmap, null, rightRect, null);
            canvas.drawBitmap(arrowBitmap, indicatorX, indicatorTop, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Tab bounds are known only after layout, so the indicator is recomputed here; when
        // selectedIndex is -1 the clamp places it under the first tab.
        View selectedTab = getTabView(selectedIndex);
        if (tabCount > 0 && selectedTab != null) {
            indicatorX = selectedTab.getLeft() + selectedTab.getWidth() / 2
                    - arrowBitmap.getWidth() / 2;
            indicatorTop = selectedTab.getBottom() - (int) (density * 6.0f);
        }
    }

}
