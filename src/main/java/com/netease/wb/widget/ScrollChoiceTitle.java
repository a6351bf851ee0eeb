/*
 * Horizontally scrolling tab strip built from an inflated layout. onFinishInflate creates the tag
 * and badge lists and looks up the scroll view, content row, edge arrows and fades, so the other
 * methods need an inflated instance. addTab appends a TextView tab with its own BadgeView and
 * records its tag, and tags identify tabs for selection, badges and the change listener. selectTab
 * restyles the old and new tabs, reports both tags, and scrolls the new tab's parent to the
 * centre, which the content row also marks with its indicator.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.image.DensityUtils;
import com.netease.wb.skin.SkinManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ScrollChoiceTitle extends LinearLayout {
    /**
     * Tags of the added tabs in insertion order; indexOfTab and selectTabAt convert between
     * positions and tags through it.
     */
    private List tabTitles;
    private View selectedView;
    private PairCallback tabChangeListener;

    MyHorizontalScrollView scrollView;
    ScrollChoiceTitle$SLinearLayout contentLayout;
    private LinearLayout rightArrow;
    private LinearLayout leftArrow;
    private TextView rightAlpha;
    private TextView leftAlpha;

    private final int initialTabCount = 3;
    /**
     * Passed to setTextSize, so it is read as scaled pixels.
     */
    private final int defaultTextSize = 16;
    private int textSize = defaultTextSize;
    private final boolean autoScroll = true;
    /**
     * Appended to a tab's tag to form its badge's tag: tab "home" has badge "homebadge".
     */
    private final String badgeSuffix = "badge";
    private List badgeViews;
    private boolean boldSelected = true;

    public ScrollChoiceTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedView = null;
    }

    public ScrollChoiceTitle(Context context) {
        super(context);
        selectedView = null;

    }

    /**
     * Scrolls so the view's centre meets the viewport's centre: a view at left 300 with width 100,
     * in a scroll view 400 wide, gives 350 - 200 = 150 as the target scrollX. Only the scroll
     * position changes, not the selection.
     */
    private void scrollToCenter(View view) {
        int viewCenter = view.getLeft() + (view.getWidth() / 2);
        int halfScroll = (scrollView.getWidth()) / 2;
        scrollView.smoothScrollTo(viewCenter - halfScroll, 0);
    }

    private Runnable scrollToSelectedTask = new TitleLayoutRunnable(this);// 选择中间选项间

    /**
     * Centres the first child whose span, in viewport coordinates, crosses the viewport's middle,
     * without selecting it: with scrollX 120 and width 400, a child at 250..350 maps to 130..230,
     * which spans 200.
     */
    final void selectCenterTab() {
        int pos = scrollView.getScrollX();
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View child = contentLayout.getChildAt(i);
            int start = child.getLeft() - pos;
            int end = child.getRight() - pos;
            int mid = scrollView.getWidth() / 2;
            // 如果选中坐标的中间有半个页面的时候就开始滚动
            if ((start < mid) && (end > mid)) {
                scrollToCenter(child);
                break;
            }
        }
    }

    /**
     * The left arrow hides at scrollX 0, and the right one at the largest offset, content width
     * minus viewport width; with content 600 and viewport 400, it hides from 200. Content narrower
     * than the viewport hides both arrows.
     */
    final void updateArrowVisibility() {
        int pos = scrollView.getScrollX();

        if (pos <= 0) { // i.e. pos = 0 when left edge reached.
            leftArrow.setVisibility(View.INVISIBLE);
        } else {
            leftArrow.setVisibility(View.VISIBLE);
        }

        if (pos >= ((contentLayout.getWidth() - scrollView.getWidth()))) {
            rightArrow.setVisibility(View.INVISIBLE);
        } else {
            rightArrow.setVisibility(View.VISIBLE);
        }
    }

    private void scheduleCenterSelected() {
        // 移除上一次滚动标题滚动的执行  之后必定不会执行
        removeCallbacks(scrollToSelectedTask);
        // 重新安排一次线程 自动滚动到中间
        post(scrollToSelectedTask);
    }

    /**
     * Tags that CommonUtils.isEmpty accepts give -1 without a lookup; unknown tags also give -1.
     */
    public int indexOfTab(String tag) {
        return CommonUtils.isEmpty(tag) ? -1 : tabTitles.indexOf(tag);
    }

    /**
     * Reached from onFinishInflate; views with these ids and types must exist in the layout, or
     * the casts fail.
     */
    public void initViews() {
        contentLayout = (ScrollChoiceTitle$SLinearLayout) findViewById(R.id.content);
        scrollView = (MyHorizontalScrollView) findViewById(R.id.scroll);
        scrollView.setSmoothScrollingEnabled(true);
        scrollView.setScrollListener(new ScrollChoiceListener(this));
        scrollView.setOnTouchListener(new TitleTouchListener(this));
        try {
            // The method is looked up on this class but invoked on the scroll view, which is also
            // a View; 2 is View.OVER_SCROLL_NEVER. Where the platform lacks the method,
            // NoSuchMethodException is caught and the default over-scroll stays.
            Method setOverScroll = getClass().getMethod("setOverScrollMode", int.class);
            if (setOverScroll != null) {
                try {
                    setOverScroll.invoke(scrollView, 0x00000002);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        } catch (NoSuchMethodException no) {
            no.printStackTrace();
            // wrong SDK
        }

        leftArrow = (LinearLayout) findViewById(R.id.left);
        rightArrow = (LinearLayout) findViewById(R.id.right);
        leftAlpha = (TextView) findViewById(R.id.left_alpha);
        rightAlpha = (TextView) findViewById(R.id.right_alpha);

        leftAlpha.setBackgroundDrawable(SkinManager.getSkinDrawable(getContext(),
                R.drawable.scroll_left_alpha));
        rightAlpha.setBackgroundDrawable(SkinManager.getSkinDrawable(getContext(),
                R.drawable.scroll_right_alpha));
    }

    /**
     * Clamps the index into the tab range: selectPreviousTab on the first tab asks for -1 and
     * stays on 0, and selectNextTab on the last tab stays there. With no tabs the index ends at -1
     * and nothing is selected.
     */
    public void selectTabAt(int index) {
        if (index < 0) {
            index = 0;
        }
        if (index >= this.tabTitles.size()) {
            index = this.tabTitles.size() - 1;
        }
        if (tabTitles != null && index >= 0) {
            this.selectTabByTag((String) tabTitles.get(index));
        }
    }

    /**
     * When true, the next onLayout clears it instead of scheduling a re-centre; nothing in this
     * class sets it.
     */
    boolean skipNextLayout = false;

    /**
     * A null tab or the already selected tab is ignored, so the listener fires only on real
     * changes.
     */
    public void selectTab(View tab) {
        if (tab == null) {
            return;
        }
        if (tab == selectedView) {
            return;
        }

        // The previous tab goes back to normal weight and colour; both tabs keep textSize, so only
        // weight and colour mark the selection.
        if (selectedView != null && selectedView instanceof TextView) {
            ((TextView) selectedView).setTextSize(textSize);
            ((TextView) selectedView).getPaint().setFakeBoldText(false);
            ((TextView) selectedView).setTextColor(SkinManager.getSkinColorStateList(getContext(),
                    R.color.scroll_title));
        }

        if (tab instanceof TextView) {
            ((TextView) tab).setTextSize(textSize);
            ((TextView) tab).getPaint().setFakeBoldText(boldSelected);
            ((TextView) tab).setTextColor(SkinManager.getSkinColorStateList(getContext(),
                    R.color.scroll_title_selected));
        }

        // Tags are cast to String; the old tag is null on the first selection.
        if (tabChangeListener != null) {
            Object sOld = selectedView == null ? null : selectedView.getTag();
            Object sNew = tab.getTag();
            tabChangeListener.onPair((String) sOld, (String) sNew);
        }

        selectedView = tab;
        // The indicator and the centring use the tab's parent view, not the tab itself.
        this.contentLayout.setSelectedChild((View) selectedView.getParent());

        if (autoScroll) {
            scrollToCenter((View) selectedView.getParent());
        }
    }

    public void setOnTabChangeListener(PairCallback listener) {
        tabChangeListener = listener;
    }

    // ////////////////////////////////////////////////////////////////////////////
    // ///////////////////////////////BadgeView////////////////////////////////////
    // ////////////////////////////////////////////////////////////////////////////

    public void setBadgeVisible(String tag, boolean visible) {
        // Every badge whose tag equals the tab tag plus the suffix is toggled, so tabs sharing a
        // tag toggle together; an empty tag changes nothing.
        if (CommonUtils.isEmpty(tag)) {
            return;
        }

        for (Iterator i = badgeViews.iterator(); i.hasNext();) {
            BadgeView badgeView = (BadgeView) i.next();
            if (badgeView.getTag().equals(tag + badgeSuffix)) {
                if (visible) {
                    badgeView.show();
                } else {
                    badgeView.hide();
                }
            }
        }
    }

    public void setAllBadgesVisible(boolean visible) {

        for (Iterator i = badgeViews.iterator(); i.hasNext();) {
            BadgeView badgeView = (BadgeView) i.next();

            if (visible) {
                badgeView.show();
            } else {
                badgeView.hide();
            }
        }
    }

    /**
     * Null text is rejected with false; otherwise the strip's background is reset and a new tab is
     * appended at the end.
     */
    public boolean addTab(String tabText, String tabTag) {
        if (tabText == null) {
            return false;
        }

        this.setBackgroundDrawable(SkinManager.getSkinDrawable(getContext(), R.drawable.wsh_bg));
        TextView view = new TextView(getContext());
        view.setTextSize(textSize);
        view.setTextColor(SkinManager.getSkinColorStateList(getContext(), R.color.scroll_title));
        view.setGravity(Gravity.CENTER);
        view.setText(tabText);
        // Without a tag, the text becomes the tag, so two tabs with the same text share a tag and
        // selectTabByTag reaches only the first.
        if (tabTag == null) {
            view.setTag(tabText);
        } else {
            view.setTag(tabTag);
        }
        view.setOnClickListener(tabClickListener);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.FILL_PARENT);
        contentLayout.addView(view, layoutParams);

        // Each badge is tagged with its tab's tag plus the suffix so setBadgeVisible can find it;
        // badges are kept in badgeViews and never removed here.
        BadgeView badgeView = new BadgeView(getContext(), view);
        badgeView.setTag(view.getTag() + badgeSuffix);
        badgeView.setPosition(2);
        badgeView.setMargin(DensityUtils.dipToPx(getContext(), 5.0F));
        badgeView.setBackgroundDrawable(SkinManager.getSkinDrawable(getContext(), R.drawable.tab_new));
        badgeViews.add(badgeView);

        // The tag is recorded, not the text, so indexOfTab works with tags.
        tabTitles.add(view.getTag());
        // The re-centre is posted rather than run here, because the new tab has no layout position
        // yet.
        scheduleCenterSelected();
        return true;
    }

    public void selectNextTab() {
        this.selectTabAt(this.indexOfTab(getSelectedTag()) + 1);
    }

    /**
     * Restyles all tabs at once; this needs the inflated views, because refreshTabStyles also
     * re-skins the fades.
     */
    public void setTabTextSize(int size) {
        this.textSize = size;
        this.refreshTabStyles();
    }

    /**
     * findViewWithTag searches this whole view tree and returns the first match; a missing tag
     * changes nothing.
     */
    public void selectTabByTag(String tabTag) {
        View view = findViewWithTag(tabTag);
        if (view != null) {
            selectTab(view);
        }
    }

    public void setBoldSelected(boolean b) {
        this.boldSelected = b;
        this.refreshTabStyles();
    }

    public void selectPreviousTab() {
        this.selectTabAt(this.indexOfTab(getSelectedTag()) - 1);
    }

    public String getSelectedTag() {
        if (selectedView != null) {
            return (String) selectedView.getTag();
        } else {
            return "";
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Re-skins the strip and its fades, then treats each child of the content row as a FrameLayout
     * whose first child is a tab TextView; any other child type fails the cast.
     */
    public void refreshTabStyles() {
        this.setBackgroundDrawable(SkinManager.getSkinDrawable(getContext(), R.drawable.wsh_bg));
        this.leftAlpha.setBackgroundDrawable(SkinManager.getSkinDrawable(getContext(),
                R.drawable.scroll_left_alpha));
        this.rightAlpha.setBackgroundDrawable(SkinManager.getSkinDrawable(getContext(),
                R.drawable.scroll_right_alpha));

        if (contentLayout != null) {
            for (int i = 0; i < this.contentLayout.getChildCount(); i++) {
                FrameLayout frameLayout = (FrameLayout) this.contentLayout.getChildAt(i);
                View child = frameLayout.getChildAt(0);
                // The selected tab is matched by equals; it differs from the others only in bold
                // and colour.
                if (child.equals(selectedView)) {
                    ((TextView) child).setTextSize(textSize);
                    ((TextView) child).getPaint().setFakeBoldText(boldSelected);
                    ((TextView) child).setTextColor(SkinManager.getSkinColorStateList(getContext(),
                            R.color.scroll_title_selected));
                    selectedView = child;
                } else {
                    ((TextView) child).setTextSize(textSize);
                    ((TextView) child).getPaint().setFakeBoldText(false);
                    ((TextView) child).setTextColor(SkinManager.getSkinColorStateList(getContext(),
                            R.color.scroll_title));
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * 点击事件
     */
    private View.OnClickListener tabClickListener = new TitleTabClickListener(this);

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lists are created here rather than in the constructors, so the tab methods need an
        // inflated instance.
        this.badgeViews = new LinkedList();
        this.tabTitles = new LinkedList();
        initViews();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Every layout pass except one flagged by skipNextLayout replaces any pending centring
        // task with a new one.
        if (skipNextLayout) {
            skipNextLayout = false;
        } else {
            scheduleCenterSelected();
        }
    }
}
