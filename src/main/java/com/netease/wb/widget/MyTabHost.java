/*
 * Hosts a row of tab indicators and a container of tab content views, and keeps the selected
 * index, the indicator selection and the shown content view in step. Callers run setup or
 * initViews first to find the MyTabWidget (android.R.id.tabs) and the RelativeLayout
 * (android.R.id.tabhost), then add TabSpec objects with addTab; the first spec added becomes
 * current. setCurrentTab refreshes the old spec's content, focuses the new indicator, attaches the
 * new content view if it has no parent yet, and then notifies the change callback. Key, touch-mode
 * and focus handling move focus between the content view and the indicators. The invalidate
 * overrides append an event code to a log list when the device log level allows it.
 */
package com.netease.wb.widget;

import android.app.LocalActivityManager;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.netease.config.app.DeviceInfo;
import com.netease.wb.image.DensityUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 基于RelativeLayout实现的标签容器。
 * <p>
 * 布局中需要包含一个ID为android.R.id.tabs的<code>MyTabWidget</code>，用来容纳标签指示View；
 * 标签内容View会被加入ID为android.R.id.tabhost的<code>RelativeLayout</code>中，位于标签栏上方。
 * <p>
 * 使用<code>newTabSpec(String)</code>创建<code>TabSpec</code>，再通过<code>addTab(TabSpec)</code>添加标签。
 *
 * @see TabSpec
 */
public class MyTabHost extends RelativeLayout implements ViewTreeObserver.OnTouchModeChangeListener {
    /**
     * 标签集合
     */
    private MyTabWidget tabWidget;
    /**
     * Container that receives every content view at index 0. It is looked up in initViews and
     * cleared by clearAllTabs.
     */
    RelativeLayout tabContent;
    /**
     * Specs in the order they were added. addTab adds the indicator view and the spec in the same
     * call, so index i here matches child i of tabWidget.
     */
    private List tabSpecs = new ArrayList(2);

    private List tabEntries = new ArrayList();

    /**
     * 当前所选标签的索引
     */
    protected int currentTab = -1;

    /**
     * 当用户改变焦点标签时的回调接口
     */
    private TextSelectListener tabChangeListener;

    /**
     * 当用户改变显示标签内容时的回调接口
     */
    private TextCallback tabChangeCallback;

    /**
     * 用来管理Activity标签的LocalActivityManager.
     */
    protected LocalActivityManager activityManager = null;

    /**
     * Kept so setCurrentTab can convert the 8 dp content margin to pixels.
     */
    private Context context;

    /**
     * 设置到每个标签指示View上的按键监听.
     */
    private OnKeyListener keyListener;

    /**
     * Content view of the current tab. It is null until the first setCurrentTab and after
     * clearAllTabs. dispatchKeyEvent and dispatchWindowFocusChanged use it directly, so they
     * expect a tab to have been added.
     */
    private View currentView = null;

    /**
     * @param context
     *            The context for this view.
     */
    public MyTabHost(Context context) {
        super(context);
        this.context = context;
        // Starting with currentTab at -1 means the first addTab selects index 0.
        initTabHost();
    }

    public MyTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initTabHost();
    }

    /**
     * Events are recorded only while DeviceInfo.getLogLevel() returns 3 or less.
     */
    private final int logLevel = 3;
    /**
     * 记录invalidate相关调用的队列.
     */
    private List eventLog = new LinkedList();

    /**
     * Appends one event code per call: 0 for forceInvalidate, 1 to 3 for the three invalidate
     * overloads, 4 for invalidateChildInParent and 5 for invalidateDrawable. The list is recreated
     * if it has been set to null.
     */
    private void recordEvent(int event) {
        if (DeviceInfo.getLogLevel() <= logLevel) {
            if (eventLog == null) {
                eventLog = new LinkedList();
            }
            eventLog.add(event);
        }
    }

    private void initTabHost() {
        // Children are offered focus before the host, so the host itself takes focus only when no
        // descendant accepts it.
        setFocusableInTouchMode(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

        // -1 means no tab is selected, which is the value addTab tests before auto-selecting the
        // first tab.
        currentTab = -1;
        currentView = null;
    }

    private void notifyTabChangeCallback() {
        if (tabChangeCallback != null) {
            // Passes the current tag, which is null when currentTab is out of range.
            tabChangeCallback.onText(getCurrentTabTag());
        }
    }

    final void notifyTabChangeListener() {
        if (tabChangeListener != null) {
            // Reports the current tag to the listener set by setOnTabChangeListener. It is
            // package-visible, unlike notifyTabChangeCallback.
            tabChangeListener.onSelect(getCurrentTabTag());
        }
    }

    /**
     * 强制MyTabHost刷新自己
     */
    private void forceInvalidate() {
        // Calls super.invalidate rather than this class's invalidate, so only code 0 is logged,
        // not code 1 as well.
        recordEvent(0);
        super.invalidate();
    }

    /**
     * 创建一个新的标签.
     * 
     * @param tag
     *            用来给标签创建唯一标签项ID, 不能为<code>null</code>.
     * @return 一个输入值为id的新的<code>TabSpec</code>.
     */
    public TabSpec newTabSpec(String tag) {
        // The spec is built with a reference to this host and the given tag.
        return new TabSpec(this, tag);
    }

    /**
     * 根据所选标签项 得到代表标签项的标签.
     *
     *  @param tabIndex 在标签项索引中的索引.
     * @return 代表标签的tag或者为空(<code>null</code>)
     */
    public String getTagAt(int tabIndex) {
        // Out-of-range indexes return null instead of throwing; for example, both -1 and
        // tabSpecs.size() give null.
        return (tabIndex < 0 || tabIndex >= tabSpecs.size()) ? null : ((TabSpec)tabSpecs.get(tabIndex)).getTag();
    }

    /**
     * 初始化tabWidget和tabContent.
     */
    public void initViews() {
        // Must run before addTab, because addTab and setCurrentTab use tabWidget, tabContent and
        // keyListener.
        tabWidget = (MyTabWidget)findViewById(android.R.id.tabs);

        if (tabWidget == null) {
            throw new RuntimeException("Your TabHost must have a TabWidget whose id attribute is " + "'android.R.id.tabs'");
        }

        // 设置一个标签监听者用来 特殊处理DPAD_UP按钮.
        keyListener = new TabKeyListener(this);
        // The widget calls this listener with a tab's index whenever that tab gains focus.
        tabWidget.setOnTabFocusListener(new TabSelectListener(this));

        tabContent = (RelativeLayout)findViewById(android.R.id.tabhost);

        if (tabContent == null) {
            throw new RuntimeException("Your TabHost must have a FrameLayout whose id attribute is " + "'android.R.id.tabcontent'");
        }
    }

    /**
     * 初始化View并保存用来管理Activity标签的LocalActivityManager.
     * 
     * @param activityManager
     */
    public void setup(LocalActivityManager activityManager) {
        // Finds the views first, then keeps the manager for Activity tabs.
        initViews();
        this.activityManager = activityManager;
    }

    /**
     * 设置标签改变时的监听者.
     * 
     * @param l
     *            标签改变时接收回调的监听者.
     */
    public void setOnTabChangeListener(TextSelectListener l) {
        this.tabChangeListener = l;
    }

    /**
     * 设置MyTabHost处理标签改变完成后的回调
     * 
     * @param l
     */
    public void setOnTabChangeCallback(TextCallback l) {
        this.tabChangeCallback = l;
    }

    /**
     * 添加一个标签，把标签指示View加入MyTabWidget；若当前没有选中的标签则选中第一个.
     * 
     * @param tabSpec
     *            用来创建该标签并在MyTabHost上显示标签页的表示.
     */
    public void addTab(TabSpec tabSpec) {
        // 检查是否有sub-element 需要添加.
        if (tabSpec.contentSource == null) {
            // contentSource supplies the indicator view; a spec missing it or its content is
            // rejected before anything is added.
            throw new IllegalArgumentException("you must specify a way to create the tab indicator.");
        }

        if (tabSpec.tabContent == null) {
            throw new IllegalArgumentException("you must specify a way to create the tab content");
        }

        // Every indicator shares the one key listener. The widget's addView then gives the
        // indicator its click and focus listeners.
        View tabView = tabSpec.contentSource.getView();
        tabView.setOnKeyListener(keyListener);
        tabWidget.addView(tabView);

        // The spec is added after the indicator so that both lists grow to the same size before
        // any selection happens.
        tabSpecs.add(tabSpec);

        // With nothing selected, index 0 is chosen. The spec was just added, so size is at least 1
        // and the range check in setCurrentTab passes.
        if (currentTab == -1) {
            setCurrentTab(0);
        }
    }

    /**
     *  移除标签包括代表标签项的views.
     */
    public void clearAllTabs() {
        // Removes the indicators, then resets currentTab and currentView so the next addTab
        // selects the first tab again.
        tabWidget.removeAllViews();
        initTabHost();
        // Removing the content views leaves them without a parent, so setCurrentTab re-attaches
        // them if they are shown again.
        tabContent.removeAllViews();
        tabSpecs.clear();

        requestLayout();
        invalidate();
    }

    /**
     * 切换到指定索引的标签，索引无效或与当前标签相同时不做处理.
     * 
     * @param index
     *            要作为激活tab项显示的tab的索引.
     */
    public void setCurrentTab(int index) {
        // Invalid indexes are ignored silently.
        if (index < 0 || index >= tabSpecs.size()) {
            return;
        }

        // Selecting the tab that is already current does nothing: there is no refresh and no
        // callback.
        if (index == currentTab) {
            return;
        }

        // 释放之前选中标签的内容
        if (currentTab != -1) {
            ((TabSpec)tabSpecs.get(currentTab)).tabContent.refresh();
        }
        // The index is stored before the widget moves focus, so code that reacts to that focus
        // change reads the new value from getCurrentTab.
        currentTab = index;
        final TabSpec spec = (TabSpec)tabSpecs.get(index);

        // 选择tab
        tabWidget.focusTab(currentTab);

        // 获取标签内容View
        currentView = spec.tabContent.getView();
        // A content view is attached only when it has no parent; a view shown before stays in the
        // container.
        if (currentView.getParent() == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            // The negative bottom margin lets the content extend 8 dp down behind the tab bar.
            params.setMargins(0, 0, 0, -DensityUtils.dipToPx(context, 8.0F));
            params.addRule(RelativeLayout.ABOVE, android.R.id.tabs);
            tabContent.addView(currentView, 0, params);
        }

        // Focus is pulled into the content only when the tab bar does not hold it, so key
        // navigation across the tabs is not interrupted.
        if (!tabWidget.hasFocus()) {
            // 标签栏没有焦点时，让内容View获得焦点
            currentView.requestFocus();
        }

        // 通知标签内容改变的回调
        notifyTabChangeCallback();
    }
    
    /**
     * Linear search that selects the first spec whose tag equals the argument. If no tag matches,
     * including a null argument, nothing changes.
     */
    public void setCurrentTabByTag(String tag) {
        for (int i = 0; i < this.tabSpecs.size(); i++) {
            if (((TabSpec)tabSpecs.get(i)).getTag().equals(tag)) {
                        this.setCurrentTab(i);
                return;
            }
        }
    }

    /**
     * 得到TabWidget.
     * 
     * @return The TabWidget that displays the tabs.
     */
    public MyTabWidget getTabWidget() {
        return tabWidget;
    }

    /**
     *  获得当前标签的索引 0为起始值.
     * 
     * @return 当前标签的索引
     */
    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Children get the key event first; the special case below applies only if they leave it
        // unhandled.
        boolean handled = super.dispatchKeyEvent(event);

        // Handles only an unhandled DPAD_UP press while focus is inside the current content view.
        if (!handled && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                && currentView.hasFocus()) {

            // 特例 没有上一个组件,所以放置焦点在tab显示中 否则焦点将会消失
            if (currentView.findFocus().focusSearch(View.FOCUS_UP) == null) {
                // When nothing above the focused view can take focus, focus moves to the current
                // tab's indicator, a sound plays, and the event is consumed.
                tabWidget.getTabAt(currentTab).requestFocus();
                playSoundEffect(SoundEffectConstants.NAVIGATION_UP);
                return true;
            }
        }
        return handled;
    }

    @Override
    public void dispatchWindowFocusChanged(boolean hasFocus) {
        // Forwards the window focus change only to the current content view, without calling
        // super.
        currentView.dispatchWindowFocusChanged(hasFocus);
    }

    /**
     * 得到当前标签的tag,用来唯一标识此标签.
     *
     * @return 当前标签的tag, 没有分配就为<code>null</code>.
     */
    public String getCurrentTabTag() {
        // Uses the same range check as getTagAt, so it returns null before any tab is selected.
        return (currentTab >= 0 && currentTab < tabSpecs.size()) ? ((TabSpec)tabSpecs.get(currentTab)).getTag() : null;
    }

    /**
     * 得到当前焦点标签的视图.
     * 
     * @return 代表当前标签的View.
     */
    public View getCurrentTabView() {
        // The indicator comes from the widget at the same index, relying on the two lists staying
        // aligned.
        return (currentTab >= 0 && currentTab < tabSpecs.size()) ? tabWidget.getTabAt(currentTab) : null;
    }

    /**
     * 得到当前标签View中的内容
     * 
     * @return 标签内容.
     */
    public View getCurrentView() {
        return currentView;
    }

    /**
     * 得到存放标签内容的容器View.
     * 
     * @return 标签内容容器.
     */
    public RelativeLayout getTabContentView() {
        return tabContent;
    }

    // 下列invalidate相关方法会记录调用事件.

    @Override
    public void invalidate() {
        // Each invalidate override logs its own code and then defers to the superclass unchanged.
        recordEvent(1);
        super.invalidate();
    }

    @Override
    public void invalidate(int l, int t, int r, int b) {
        recordEvent(2);
        super.invalidate(l, t, r, b);
    }

    @Override
    public void invalidate(Rect dirty) {
        recordEvent(3);
        super.invalidate(dirty);
    }

    @Override
    public ViewParent invalidateChildInParent(final int[] location, final Rect dirty) {
        recordEvent(4);
        // The parent returned by the superclass is passed back as is.
        return super.invalidateChildInParent(location, dirty);
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        recordEvent(5);

        super.invalidateDrawable(drawable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered while attached and removed on detach, so the observer holds this host only
        // while it is in a window.
        ViewTreeObserver treeObserver = getViewTreeObserver();
        if (treeObserver != null) {
            treeObserver.addOnTouchModeChangeListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ViewTreeObserver treeObserver = getViewTreeObserver();
        if (treeObserver != null) {
            treeObserver.removeOnTouchModeChangeListener(this);
        }
    }

    @Override
    public void onTouchModeChanged(boolean isInTouchMode) {
        // Reacts only when leaving touch mode, such as when key input starts.
        if (!isInTouchMode) {
            // 退出触摸模式时，若内容View没有焦点或自身持有焦点，让当前标签获得焦点
            if (currentView != null && (!currentView.hasFocus() ||  currentView.isFocused())) {
                // If focus is outside the content view, or on the content view itself rather than
                // a descendant, it moves to the current tab's indicator.
                tabWidget.getTabAt(currentTab).requestFocus();
            }
        }
    }

}
