/*
 * An ExpandableListView that keeps every group expanded and maps flat positions to group and child
 * indexes through a table of group start rows built in setAdapter. It routes clicks and long
 * clicks to its own listener interfaces and draws a pull-to-refresh header above the first row.
 * While the list is at its top, touch moves scroll the whole view to a negative Y.
 * updateRefreshState switches between pull and release and drives HeaderScroller. Releasing in
 * release state starts HeaderArrowRotator and OnRefreshListener until onRefreshComplete scrolls
 * back. Every scroll and drag is also reported to OnHeaderScrollListener so a container can pin
 * the current group header.
 */
package com.netease.wb.widget.taglistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.image.DensityUtils;
import com.netease.wb.skin.SkinManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class MutilGroupExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener,
        ExpandableListView.OnChildClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Flat row (header views excluded) at which each group starts, in group order and beginning
     * with 0. This is valid only because every group is expanded. For example, groups with 2 and 3
     * children give [0, 3, 7].
     */
    private ArrayList groupPositions = new ArrayList();
    /**
     * True while a finger pulls the header, and after a release starts a refresh until the next
     * up. onScroll then reports neutral arguments that make TagListView hide its pinned header.
     */
    private boolean dragging = false;
    private OnChildItemClickListener childClickListener;
    private OnChildItemLongClickListener childLongClickListener;
    private OnGroupItemClickListener groupClickListener;
    private OnGroupItemLongClickListener groupLongClickListener;
    private SmoothScrollRunner smoothScroller;

    private ExpandableListAdapter adapter;
    private OnHeaderScrollListener scrollListener;
    private Context context;

    /*
     * 下面的属性，均是与在ListView顶部的刷新头部（进度条等提示）相关的属性，包括刷新头部的绘图等
     */
    private HeaderScroller headerAnimator; // 刷新头部动画
    private HeaderArrowRotator arrowRotator; // 刷新头部的进度条动画
    private OnRefreshListener refreshListener;
    private boolean refreshEnabled = true;

    private Bitmap arrowBitmap;
    private Bitmap loadingBitmap;
    /**
     * Degrees 0 to 330 in steps of 30, advanced by HeaderArrowRotator and applied to the loading
     * image in onDraw.
     */
    int loadingRotation;
    private Bitmap logoBitmap;
    /**
     * Pixel height of the header band. Arming a refresh needs a drag beyond this plus
     * headerOffset, and refreshing parks the scroll at minus this value.
     */
    int headerHeight;
    private int arrowGap;
    private int textTopMargin;
    private int headerTextColor;
    private int headerTimeTextColor;
    private Paint textPaint;
    private Paint headerBackgroundPaint;
    private Long lastRefreshTime;
    private String lastRefreshText;
    /**
     * One of STATE_PULL, STATE_RELEASE or STATE_REFRESHING. HeaderScroller reads it directly to
     * choose the resting arrow angle.
     */
    int state;
    public static final int STATE_PULL = 2;
    public static final int STATE_RELEASE = 3;
    public static final int STATE_REFRESHING = 4;

    private int lastTouchY;
    private int downTouchY;
    /**
     * Last value from onScrollStateChanged. onTouchEvent only pulls the header while this equals
     * SCROLL_STATE_TOUCH_SCROLL.
     */
    private int scrollState;
    private int headerOffset;

    public MutilGroupExpandableListView(Context context) {
        super(context);
        initView(context);
    }

    public MutilGroupExpandableListView(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
        initView(context);
    }

    public MutilGroupExpandableListView(Context context, AttributeSet paramAttributeSet,
                                        int paramInt) {
        super(context, paramAttributeSet, paramInt);
        initView(context);
    }

    /**
     * 初始化数据与系统参数
     */
    private void initView(Context context) {
        this.context = context;
        initHeader(this.context);
        // An empty BitmapDrawable draws nothing, which hides the default expand indicator on group
        // rows.
        setGroupIndicator(new BitmapDrawable());
        setOnChildClickListener(this);
        setOnScrollListener(this);
        setOnItemLongClickListener(this);
        setCacheColorHint(this.context.getResources().getColor(R.color.trans));
    }

    /**
     * 设置ListView头部尺寸，颜色，位置等参数
     */
    private void initHeader(Context context) {
        // 将最后刷新时间设为当前时间
        setLastRefreshTime(System.currentTimeMillis());
        // This runs from the constructor before any setter can be called, so refreshEnabled still
        // holds its field default of true and the setup below always runs.
        if (!refreshEnabled) {
            return;
        }
        headerAnimator = new HeaderScroller(this, getContext());
        arrowRotator = new HeaderArrowRotator(this);
        textTopMargin = DensityUtils.dipToPx(getContext(), 20.0f);
        headerHeight = DensityUtils.dipToPx(context, 50.0f);
        arrowGap = DensityUtils.dipToPx(context, 30.0f);
        headerOffset = DensityUtils.dipToPx(context, 15.0f);
        headerTextColor = this.getResources().getColor(R.color.pull_refresh_header_text);
        headerTimeTextColor = this.getResources().getColor(R.color.pull_refresh_header_time_text);
        // 初始为可刷新状态
        state = STATE_PULL;
        headerBackgroundPaint = new Paint();
        headerBackgroundPaint.setColor(SkinManager.getSkinColor(context,
                R.color.pull_refresh_header_bg));
        headerBackgroundPaint.setStyle(Paint.Style.FILL);
        arrowBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.pull_refresh_arrow);
        loadingBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.loading_white);
        logoBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.pull_to_refresh_logo);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(1);
        super.setOnScrollListener(this);
        super.setOnItemLongClickListener(this);

        // 通过反射关闭过度滚动效果
        Method method;
        // setOverScrollMode is looked up by reflection. If lookup or invocation fails, the
        // exception is only printed and the list keeps its default over-scroll mode.
        try {
            method = getClass().getMethod("setOverScrollMode", int.class);
            if (method != null) {
                try {
                    method.invoke(this, OVER_SCROLL_NEVER);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Walks groupPositions while each group's start row is at or before the position. The last
     * such group wins, and child is the distance past its row minus one, so a group row itself
     * yields child -1. For example, with [0, 3, 7] and position 5 the result is group 1, child 1.
     * A position inside the header views gives group -1 and child -1.
     */
    private int[] flatToGroupChild(int flatPosition) {
        int position = flatPosition - getHeaderViewsCount();
        int child = -1;
        int group = -1;
        for (Object obj : groupPositions) {
            int pos = ((Integer) obj).intValue();
            int c = position - pos;
            if (c < 0) {
                break;
            }
            child = c - 1;
            group++;
        }

        return new int[]{
                group, child
        };
    }

    private boolean isGroupPosition(int flatPosition) {
        int position = flatPosition - getHeaderViewsCount();
        return groupPositions.contains(position);
    }

    /**
     * Adds each group's own row plus its children until the running total passes the position;
     * past every earlier group it falls to the last one. With child counts 2 and 3: position 2
     * reaches 3 > 2, giving group 0; position 3 needs 7 > 3, giving group 1. setAdapter must have
     * run first.
     */
    private int getGroupForPosition(int flatPosition) {
        int position = flatPosition - getHeaderViewsCount();
        int count = 0;
        for (int i = 0; i < adapter.getGroupCount() - 1; i++) {
            count += adapter.getChildrenCount(i) + 1;
            if (count > position) {
                return i;
            }
        }
        return adapter.getGroupCount() - 1;
    }

    /**
     * Returns 0 when no rows are laid out, as do the top and second-height helpers below.
     */
    private int getFirstChildBottom() {
        int height = 0;
        if (getChildCount() != 0) {
            height = getChildAt(0).getBottom();
        }
        return height;
    }

    private int getFirstChildTop() {
        int height = 0;
        if (getChildCount() != 0) {
            height = getChildAt(0).getTop();
        }
        return height;
    }

    private int getSecondChildHeight() {
        int height = 0;
        if (getChildCount() != 0) {
            // getChildAt returns null when fewer than two rows are laid out, giving height 0.
            View secondChild = getChildAt(1);
            if (secondChild != null) {
                height = secondChild.getHeight();
            }
        }
        return height;
    }

    /**
     * Whether the row just below the first visible one is a group row. That is when a pinned
     * header starts being pushed up.
     */
    private boolean isNextPositionGroup() {
        return isGroupPosition(getFirstVisiblePosition() + 1);
    }

    private int getFirstVisibleGroup() {
        return getGroupForPosition(getFirstVisiblePosition());
    }

    /**
     * 根据当前状态更新刷新头部，进行动画更新
     */
    private void updateRefreshState() {
        // Returns early while refreshing, so dragging cannot drop out of that state. As an
        // example, at density 2 with a 50 dp height and 15 dp offset, a pull of more than 130 px
        // arms release.
        if (state == STATE_REFRESHING) {
            return;
        }
        // The whole view is scrolled to a negative Y while pulled, so the negation is the pulled
        // distance.
        int dragLen = -getScrollY(); // 获取ListView上边距已经有顶部刷新动画头部高度的宽度
        if (dragLen > headerHeight + headerOffset && state == STATE_PULL) {
            state = STATE_RELEASE;
            headerAnimator.expand();
        } else if (dragLen <= headerHeight + headerOffset && state == STATE_RELEASE) {
            state = STATE_PULL;
            headerAnimator.collapse();
        }
        invalidate();
    }

    /**
     * Formats lastRefreshTime relative to now into the label resource. It is redone on every touch
     * down so the label stays current.
     */
    private void updateLastRefreshText() {
        String time = CommonUtils.formatRelativeTime(getContext(), lastRefreshTime);
        lastRefreshText = getContext().getString(R.string.last_refresh_time, time);
    }

    public OnGroupItemClickListener getGroupClickListener() {
        return groupClickListener;
    }

    /**
     * Moves every laid-out row by offset pixels without a layout pass.
     */
    protected void offsetChildren(int offset) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).offsetTopAndBottom(offset);
        }
        invalidate();
    }

    /**
     * 设置上次刷新时间
     *
     * @param paramLong 该时间为自1970 以来的毫秒数
     */
    public void setLastRefreshTime(long paramLong) {
        lastRefreshTime = Long.valueOf(paramLong);
    }

    public void notifyGroupClick(final ExpandableListView parent, final int groupPosition) {
        if (groupClickListener != null)
            groupClickListener.onGroupItemClick(groupPosition, parent);
    }

    public void setChildClickListener(OnChildItemClickListener listener) {
        this.childClickListener = listener;
    }

    public void setChildLongClickListener(OnChildItemLongClickListener listener) {
        this.childLongClickListener = listener;
    }

    public void setGroupClickListener(OnGroupItemClickListener listener) {
        this.groupClickListener = listener;
    }

    public void setGroupLongClickListener(OnGroupItemLongClickListener listener) {
        this.groupLongClickListener = listener;
    }

    public void setRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setScrollListener(OnHeaderScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * 设置是否允许刷新头
     */
    public void setRefreshEnabled(boolean paramBoolean) {
        this.refreshEnabled = paramBoolean;
    }

    public OnGroupItemLongClickListener getGroupLongClickListener() {
        return groupLongClickListener;
    }

    public void scrollToGroupSmoothly(final int groupPosition) {
        // The runner is created on first use and reused afterwards.
        if (smoothScroller == null) {
            smoothScroller = new SmoothScrollRunner(this);
        }
        smoothScroller.scrollToPosition(groupPosition);
    }

    /**
     * 设置刷新完毕，将ListView复原成最初状态。更新刷新头部信息等
     */
    public void onRefreshComplete(long paramLong) {
        if (refreshEnabled == false) {
            return;
        }
        arrowRotator.stop();
        // A time of 0 records the current moment. lastRefreshText is not rebuilt here, so the new
        // time appears after the next touch down.
        setLastRefreshTime(paramLong == 0 ? System.currentTimeMillis() : paramLong);
        if (getScrollY() != 0) {
            scrollTo(0, 0);
        }
        // These arguments match the all-zero case that TagListView treats as the initial state,
        // hiding its pinned header.
        if (scrollListener != null && adapter != null) {
            scrollListener.onHeaderScroll(this, 0, false, true, 0, 0, 0);
        }
        state = STATE_PULL;
    }

    public OnChildItemClickListener getChildClickListener() {
        return childClickListener;
    }

    public OnChildItemLongClickListener getChildLongClickListener() {
        return childLongClickListener;
    }

    /**
     * 设置ListView为刷新状态，将Y方向滚动至头部
     */
    public void setRefreshingState() {
        if (refreshEnabled == false) {
            return;
        }
        // The header is only brought into view when the list is empty or its first row sits
        // exactly at the top. Otherwise the state still becomes refreshing with the header out of
        // sight.
        int childCount = getChildCount();
        View firstVisbileChild = getChildAt(0);
        int firstVisiblePosition = getFirstVisiblePosition();
        if (childCount == 0
                || firstVisbileChild == null
                || (firstVisiblePosition == 0 && firstVisbileChild.getTop() == 0)) {
            scrollTo(0, -headerHeight);
        }
        if (scrollListener != null && adapter != null) {
            scrollListener.onHeaderScroll(this, 0, false, true, 0, 0, 0);
        }
        state = STATE_REFRESHING;
    }

    /**
     * 开始刷新加载动画，并调用刷新操作监听器，进行具体的刷新操作
     */
    public void startRefreshing() {
        if (refreshEnabled == false) {
            return;
        }
        // The state must be refreshing before the listener runs, so a listener that calls
        // onRefreshComplete synchronously ends back in STATE_PULL with the rotator stopped.
        setRefreshingState();
        arrowRotator.start();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * 获取当前刷新状态
     *
     * @return 刷新状态
     */
    public int getRefreshState() {
        return state;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        requestLayout();
    }

    @Override
    public boolean onChildClick(ExpandableListView adapter, View v, int groupPosition,
                                int childPosition, long id) {
        // Consumes the click only when a child listener is set. It passes this.adapter, the stored
        // ExpandableListAdapter, rather than the list-view parameter named adapter.
        if (getChildClickListener() != null) {
            getChildClickListener().onChildItemClick(groupPosition, childPosition, this.adapter, v,
                    id);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 重绘部分界面，包括标签标题，头部进度条等
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 未开启刷新头时不绘制头部
        if (refreshEnabled == false) {
            return;
        }
        // 没有下拉出刷新头部时直接返回
        if (this.getScrollY() >= 0) {
            return;
        }

        // Rows sit in scrolled content, so with a negative scroll the header occupies the band of
        // headerHeight just above the first row.
        int firstVisibleChildTop = 0;
        if (getChildCount() > 0) {
            firstVisibleChildTop = getChildAt(0).getTop();
        }

        // 首个子项顶部不在列表顶部之下时不绘制头部
        if (firstVisibleChildTop < 0) {
            return;
        }

        // Baseline of the main label, textTopMargin below the header's top edge. For example, with
        // the first row at 0, a 100 px header and a 40 px margin, y is -60, inside the area
        // revealed by the negative scroll.
        int headerTextY = firstVisibleChildTop - headerHeight + textTopMargin;
        int screenWidth = this.getWidth();

        // Paints the region above content y 0, which the negative scroll exposes, with the skin's
        // header background.
        canvas.drawRect(0, -2048, screenWidth, 0, headerBackgroundPaint);

        // draw logo
        canvas.drawBitmap(logoBitmap, (screenWidth - logoBitmap.getWidth()) / 2,
                firstVisibleChildTop - headerHeight - logoBitmap.getHeight(), textPaint);

        // draw arrow and pull text
        textPaint.setTextSize(DensityUtils.dipToPx(getContext(), 16.0f));
        textPaint.setColor(headerTextColor);
        int pullTextX;
        // 如果此时在刷新操作中，则直接绘制刷新文字
        if (state == STATE_REFRESHING) {
            textPaint.setTextSize(DensityUtils.dipToPx(getContext(), 14.0f));
            String refreshString = this.getResources().getString(
                    R.string.pull_refresh_refreshing_label);
            // The label is centred, then shifted right by half the icon width so that icon and
            // text together look centred.
            pullTextX = (screenWidth - ((int) (textPaint.measureText(refreshString) + 0.5))) / 2
                    + loadingBitmap.getWidth() / 2;
            canvas.drawText(refreshString, pullTextX, headerTextY, textPaint);
        } else { // 否则，则根据当前状态来画下拉或释放刷新
            if (arrowRotator.isStopped()) {
                arrowRotator.stop();
            }
            String pullString = null;
            if (state == STATE_PULL) {
                pullString = this.getResources().getString(R.string.pull_refresh_pull_label);
            } else if (state == STATE_RELEASE) {
                pullString = this.getResources().getString(R.string.pull_refresh_release_label);
            }
            // Only pull and release have labels; any other state stops drawing after the
            // background, logo and label paint setup.
            if (pullString == null) {
                return;
            }
            pullTextX = (screenWidth - ((int) (textPaint.measureText(pullString) + 0.5))) / 2
                    + arrowBitmap.getWidth() / 2;
            canvas.drawText(pullString, pullTextX, headerTextY, textPaint);
        }
        // draw last update time
        textPaint.setTextSize(DensityUtils.dipToPx(getContext(), 12.0f));
        textPaint.setColor(headerTimeTextColor);
        // Built lazily on the first draw if no touch down has produced it yet.
        if (lastRefreshText == null) {
            updateLastRefreshText();
        }
        int timeLength = (int) (textPaint.measureText(lastRefreshText) + 0.5);
        int timeTextY = DensityUtils.dipToPx(getContext(), 16.0f) + headerTextY;
        int timeTextX = (screenWidth - timeLength) / 2;
        if (state == STATE_REFRESHING) {
            timeTextX += loadingBitmap.getWidth() / 2;
        } else {
            timeTextX += arrowBitmap.getWidth() / 2;
        }
        canvas.drawText(lastRefreshText, timeTextX, timeTextY, textPaint);
        // draw arrow and loading image
        int arrowbmpRight = Math.min(pullTextX, timeTextX) - arrowGap;
        if (arrowbmpRight < 0) {
            arrowbmpRight = 0;
        }
        int startX = 0;
        int startY = 0;
        if (state == STATE_REFRESHING) {
            int n = canvas.save();
            int offsetX = loadingBitmap.getWidth() / 2;
            int offsetY = loadingBitmap.getHeight() / 2;
            startX = arrowbmpRight - offsetX;
            // Vertically centres the icon in the header band: its top is half of (headerHeight +
            // icon height) above the first row.
            startY = firstVisibleChildTop - (headerHeight + loadingBitmap.getHeight()) / 2;
            // Rotates about the icon's centre. The save and restore keep the rotation from
            // affecting later drawing.
            canvas.rotate(loadingRotation, offsetX + startX, offsetY + startY);
            canvas.drawBitmap(loadingBitmap, startX, startY, textPaint);
            canvas.restoreToCount(n);
        } else {
            int n = canvas.save();
            int offsetX = arrowBitmap.getWidth() / 2;
            int offsetY = arrowBitmap.getHeight() / 2;
            startX = arrowbmpRight - offsetX;
            startY = firstVisibleChildTop - (headerHeight + arrowBitmap.getHeight()) / 2;
            // The arrow angle comes from HeaderScroller, 0 in pull and 180 in release once its
            // turn has finished.
            canvas.rotate(headerAnimator.getCurrentRotation(), offsetX + startX, offsetY + startY);
            canvas.drawBitmap(arrowBitmap, startX, startY, textPaint);
            canvas.restoreToCount(n);
        }

        // draw header shadow
        Drawable shadow = SkinManager.getSkinDrawable(getContext(), R.drawable.pull_head_shadow);
        if (shadow != null) {
            // The shadow spans the full width and ends one pixel above the first row's top.
            int bottom = firstVisibleChildTop - 1;
            shadow.setBounds(0, bottom - shadow.getIntrinsicHeight(), screenWidth, bottom);
            shadow.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // The down point is recorded here as well because, when a child consumes ACTION_DOWN,
            // this view's onTouchEvent never sees it.
            lastTouchY = (int) e.getY();
            downTouchY = (int) e.getY();
            updateLastRefreshText();
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Long presses are ignored while the header is pulled out, but true is still returned so
        // no other long-click handling runs.
        if (getScrollY() != 0) {
            return true;
        }
        int[] groupChild = flatToGroupChild(position);
        // Group rows report only the group index. Child rows report group and child from
        // flatToGroupChild.
        if (isGroupPosition(position)) {
            if (getGroupLongClickListener() != null) {
                getGroupLongClickListener().onGroupItemLongClick(groupChild[0], this);
            }
        } else {
            if (getChildLongClickListener() != null) {
                getChildLongClickListener().onChildItemLongClick(groupChild[0], groupChild[1],
                        adapter, view, id);
            }
        }
        return true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (scrollListener != null && adapter != null) {
            // While dragging, the neutral arguments plus the first row's top are sent. Otherwise
            // the listener gets the group owning the first visible row and whether the next row is
            // a group. It also gets whether the first visible row is group 0's own row, and the
            // row geometry that a pinned header needs in order to slide.
            if (dragging) {
                scrollListener.onHeaderScroll(this, 0, false, true, 0, getFirstChildTop(), 0);
            } else {
                scrollListener.onHeaderScroll(this, getFirstVisibleGroup(),
                        isNextPositionGroup(),
                        getGroupForPosition(firstVisibleItem) == 0 && isGroupPosition(firstVisibleItem),
                        getFirstChildBottom(), getFirstChildTop(), getSecondChildHeight());
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // 是否允许刷新头,允许的化调用父类的触屏事件
        if (refreshEnabled == false) {
            return super.onTouchEvent(e);
        }
        int y = (int) e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_UP:
                dragging = false;
                if (state == STATE_REFRESHING) {
                    if (scrollListener != null && adapter != null) {
                        scrollListener.onHeaderScroll(this, 0, false, true, 0, 0, 0);
                    }
                    // A refreshing header pulled further than headerHeight snaps back to exactly
                    // headerHeight. The up becomes a cancel so the release is not taken as a tap.
                    int dragLenth = Math.abs(getScrollY());
                    if (dragLenth > headerHeight) {
                        scrollTo(0, -headerHeight);
                        e.setAction(MotionEvent.ACTION_CANCEL);
                    }
                } else if (state == STATE_RELEASE) {
                    // dragging stays true so onScroll keeps hiding the pinned header. The up is
                    // turned into a cancel and passed to super so the list ends its touch handling
                    // without a click.
                    dragging = true;
                    if (scrollListener != null && adapter != null) {
                        scrollListener.onHeaderScroll(this, 0, false, true, 0, 0, 0);
                    }
                    state = STATE_REFRESHING;
                    startRefreshing();
                    e.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(e);
                    return true;
                } else if (state == STATE_PULL) {
                    // Released before arming: the header simply scrolls away.
                    if (getScrollY() != 0) {
                        scrollTo(0, 0);
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                downTouchY = y;
                updateLastRefreshText();
                break;
            case MotionEvent.ACTION_MOVE:
                // Header pulling only happens during a touch scroll. Every move in this branch
                // returns true without reaching super, except the two reset branches, so moves
                // within 16 dp of the down point are swallowed.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) { // 当前处于手动滚动状态中
                    int childCount = getChildCount();
                    View firstVisbileChild = getChildAt(0);
                    int firstVisiblePosition = getFirstVisiblePosition();
                    // lastTouchY is not advanced while pulling, so deltaY is the distance since
                    // the last reset and the scroll below is absolute rather than incremental.
                    int deltaY = y - lastTouchY; // 滚动距离

                    if (Math.abs(y - downTouchY) >= DensityUtils.dipToPx(this.getContext(), 16.0f)) {
                        if (childCount == 0
                                || firstVisbileChild == null
                                || (firstVisiblePosition == 0 && firstVisbileChild.getTop() == 0)) {
                            // Moving up at the top resets the anchor, closes the header and lets
                            // the list scroll its rows.
                            if (deltaY < 0) {
                                // 滑动到最顶部，向上滚动
                                lastTouchY = y;
                                scrollTo(0, 0);
                                dragging = false;
                                break;
                            }
                        } else {
                            // Not at the top: the anchor follows the finger and the header stays
                            // closed so the list scrolls normally.
                            lastTouchY = y;
                            scrollTo(0, 0);
                            break;
                        }
                        dragging = true;
                        if (scrollListener != null && adapter != null) {
                            scrollListener.onHeaderScroll(this, 0, false, true, 0, 0, 0);
                        }
                        // Damps the pull to 10/17 of finger travel with integer math; for example,
                        // 170 px of travel scrolls the view 100 px.
                        deltaY = deltaY * 10 / 17;
                        scrollTo(0, -deltaY);
                        updateRefreshState();
                    }
                    return true;
                }
                break;
            default:
                break;
        }

        return super.onTouchEvent(e);
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        // Group rows notify the group listener and return true, so the base class never toggles
        // their expansion. Child rows fall through to the normal click, which reaches
        // onChildClick.
        if (isGroupPosition(position)) {
            notifyGroupClick(this, getGroupForPosition(position));
            return true;
        }
        return super.performItemClick(view, position, id);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // Needs a non-null adapter. groupPositions is built only here, assuming every group is
        // expanded, which the loop below ensures; later data changes do not rebuild it.
        super.setAdapter(adapter);
        this.adapter = adapter;
        groupPositions.clear();
        groupPositions.add(0);
        int count = 0;
        for (int i = 0; i < adapter.getGroupCount() - 1; i++) {
            count += adapter.getChildrenCount(i) + 1;
            groupPositions.add(count);
        }
        //默认展开
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandGroup(i);
        }
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
    }

}
