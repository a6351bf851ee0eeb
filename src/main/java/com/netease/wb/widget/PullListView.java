/*
 * Extends ListView with a pull-to-refresh header painted in onDraw above the first row while the
 * view is scrolled to a negative Y. onTouchEvent turns a downward drag at the top of the list into
 * scrollTo offsets, updateState switches between PULL and RELEASE at a threshold, and a release in
 * RELEASE calls triggerRefresh, which holds the header open in REFRESH until onRefreshComplete
 * scrolls it back. The view registers itself as the list's scroll and long-click listener, keeping
 * caller-supplied listeners in fields and forwarding to them, and fires the load-more callback
 * when the last row is visible.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.resources.StyleableIds;
import com.netease.wb.image.DensityUtils;
import com.netease.wb.skin.SkinManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PullListView extends ListView implements AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {
	private static final int STATE_RELEASE = 3;
	private static final int STATE_REFRESH = 4;
	private static final int STATE_PULL = 2;
	private int lastY; // the Y position where the current pull starts
	private int downY; // the Y position of the last down event
	int state; /**
				 * there are three states PULL, RELEASE and REFRESH. PULL
				 * means user begin pull down but not far enough, RELEASE means
				 * pull down far enough, and REFRESH means refreshing runs.
				 */
	private final int touchSlop = DensityUtils.dipToPx(getContext(), 16);

	// values below are about paint
	private int textTopOffset;
	private int arrowGap; // gap between arrow or loading image and the text
	/**
	 * Extra pull beyond headerHeight needed before the state becomes RELEASE.
	 */
	private int triggerOffset;
	private Bitmap arrowBitmap;
	private Bitmap logoBitmap;
	private Bitmap loadingBitmap;
	private int textColor; // the color of header ,text and time text
	private int timeTextColor;
	private String lastRefreshText;
	private Long lastRefreshTime; // last refresh time
	int headerHeight; // the height of header view
	private Paint textPaint;
	private Paint backgroundPaint;
	int loadingRotation; // loading image rotation angle

	private ListAutoScroller offsetHelper;
	private EdgeSnapScroller visibilityHelper;
	private SpinnerRunnable refreshController;
	private BounceScroller headerDrawer; // used to control the paint of loading arrow
	private ConfirmCallback refreshListener;
	private EventCallback loadMoreListener;

	AbsListView.OnScrollListener scrollListener; // listener to scroll event
	private OnItemLongClickListener longClickListener; // listener to long click
														// event of a list
														// item
	private boolean pullEnabled = true; // whether pull to refresh is enabled
	/**
	 * Last value from onScrollStateChanged; pull handling requires touch-scroll and load-more
	 * requires any non-idle value.
	 */
	private int scrollState;

	public PullListView(Context context) {
		super(context);
		init(context, null);
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * Maps the current negative scroll to PULL or RELEASE and leaves REFRESH alone. Example: with
	 * headerHeight 100 px and triggerOffset 30 px, a scrollY of -140 moves PULL to RELEASE and
	 * calls expand, while returning to -130 or less goes back to PULL and calls collapse.
	 */
	private void updateState() {
		if (state == STATE_REFRESH)
			return;
		int offset = -getScrollY();
		if (offset > (headerHeight + triggerOffset) && state == STATE_PULL) {
			// really into the state of RELEASE
			state = STATE_RELEASE;
			headerDrawer.expand();
		} else if (offset <= (headerHeight + triggerOffset)
				&& state == STATE_RELEASE) {
			state = STATE_PULL;
			headerDrawer.collapse();
		}
		invalidate();
	}

	/**
	 * The first styleable attribute index toggles pulling and defaults to true. Header sizes,
	 * bitmaps, paints, helpers and the self-registered listeners are created only when pulling is
	 * enabled; otherwise none of them exist and onTouchEvent defers straight to ListView.
	 */
	private void init(Context context, AttributeSet attrs) {
		setLastRefreshTime(System.currentTimeMillis());
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					StyleableIds.styleableAttrsK);
			pullEnabled = typedArray.getBoolean(0,
					true);
			typedArray.recycle();
		}

		if (pullEnabled) {
			headerDrawer = new BounceScroller(this, getContext());
			refreshController = new SpinnerRunnable(this);
			headerHeight = DensityUtils.dipToPx(context, 50);
			textTopOffset = DensityUtils.dipToPx(context, 20);
            arrowGap = DensityUtils.dipToPx(getContext(), 30);
			triggerOffset = DensityUtils.dipToPx(context, 15);
			textColor=getResources().getColor(R.color.pull_refresh_header_text);
            timeTextColor=getResources().getColor(R.color.pull_refresh_header_time_text);
			// PULL is the resting state, not only an active pull.
			state = STATE_PULL;

			arrowBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.pull_refresh_arrow);
			loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading_white);
			logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pull_to_refresh_logo);
			textPaint = new Paint();
			textPaint.setAntiAlias(true);
			textPaint.setStrokeWidth(1.0f);

			backgroundPaint = new Paint();
			backgroundPaint.setColor(SkinManager.getSkinColor(context, R.color.pull_refresh_header_bg));
			backgroundPaint.setStyle(Paint.Style.FILL);

			// Goes to super because this class's own setters only store the caller's listener.
			super.setOnScrollListener(this);
			super.setOnItemLongClickListener(this);

			try {
				// disable the system over scroll effect where it exists
				Method method = getClass().getMethod("setOverScrollMode", new Class[]{int.class});
				if(method!=null){
					try {
						method.invoke(this, 2);//OVER_SCROLL_NEVER
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				}
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Formats lastRefreshTime relative to now; called on each down so the time label is current
	 * for the pull that follows.
	 */
	private void updateLastRefreshText() {
		String lastRefreshTimeText = CommonUtils.formatRelativeTime(
				getContext(), lastRefreshTime);
		lastRefreshText = getContext().getString(
				R.string.last_refresh_time, lastRefreshTimeText);
	}

	/**
	 * Shifts every attached child by offset pixels without a layout pass, then redraws.
	 */
	protected void offsetChildren(int offset) {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			view.offsetTopAndBottom(offset);
		}
		invalidate();
	}

	public void setLastRefreshTime(long time) {
		lastRefreshTime = time;
	}

	public void setItemVisibility(View item, boolean visible) {
		if (visibilityHelper == null) {
			// Created lazily on first use and reused afterwards.
			visibilityHelper = new EdgeSnapScroller(this);
		}
		visibilityHelper.snapTo(item, visible);
	}

	public void setLoadMoreListener(EventCallback loadingMoreListener) {
		this.loadMoreListener = loadingMoreListener;
	}

	public void setRefreshListener(ConfirmCallback refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setPullEnabled(boolean pullEnabled) {
		this.pullEnabled = pullEnabled;
	}

	public void moveHeaderBy(int position) {
		if (offsetHelper == null) {
			// Created lazily on first use; the position is passed through unchanged.
			offsetHelper = new ListAutoScroller(this);
		}
		offsetHelper.scrollToPosition(position);
	}

	/**
	 * Stops refreshController, records now (0 means the current time), scrolls the header away if
	 * it is still shown and posts a ScrollStateNotifier 300 ms later, then returns to PULL. Does
	 * nothing when pulling is disabled.
	 */
	public void onRefreshComplete(long now) {
		if (pullEnabled) {
			refreshController.stop();
			setLastRefreshTime(now == 0 ? System.currentTimeMillis() : now);
			if (getScrollY() != 0) {
				scrollTo(0, 0);
				new Handler().postDelayed(new ScrollStateNotifier(this), 300);
			}
			state = STATE_PULL;
		}
	}

	public void setHeaderBackgroundColor(int color) {
		// Takes a color resource id, not a color value.
		backgroundPaint.setColor(getResources()
				.getColor(color));
	}

	public void setLoadingImage(int resId) {
		loadingBitmap = BitmapFactory.decodeResource(getResources(), resId);
	}
	
	public boolean isPullEnabled() {
		return pullEnabled;
	}

	public boolean isScrollIdle() {
		return scrollState == OnScrollListener.SCROLL_STATE_IDLE;
	}

	public void startRefreshing() {
		if (pullEnabled) {
			// Opens the header fully only when the list is at its top (no children, or position 0
			// with its top at 0); otherwise only the state changes.
			int childCount = getChildCount();
			View view = getChildAt(0);
			int firstPos = getFirstVisiblePosition();
			if (childCount == 0 || view == null
					|| (firstPos == 0 && view.getTop() == 0)) {
				scrollTo(0, -headerHeight);
			}

			state = STATE_REFRESH;
		}
	}

	public void triggerRefresh() {
		// REFRESH is set before refreshController starts and before onConfirm runs, so the
		// listener already sees the refreshing state.
		if (pullEnabled) {
			startRefreshing();
			refreshController.start();
			if (refreshListener != null) {
				refreshListener.onConfirm();
			}
		}
	}

	/**
	 * Brings the last row, the loading footer, into view.
	 */
	public void showFooterLoading() {
		setSelection(getCount() - 1);
	}

	public long getLastRefreshTime() {
		return lastRefreshTime;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		requestLayout();
	}

	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
       
                
        // The header exists only in the negative scroll area; a first child with a negative top is
        // partly scrolled off, so the header is not drawn.
        if (!pullEnabled || getScrollY() >= 0)
            return;
        int headerTop;
        if (getChildCount() > 0)
            headerTop = getChildAt(0).getTop();
        else
            headerTop = 0;
        
        if(headerTop<0){
        	return;
        }
                
        // The label baseline sits textTopOffset below the header's top edge; headerTop 0,
        // headerHeight 100 and textTopOffset 40 give -60.
        int baseline = headerTop - headerHeight + textTopOffset;
        
        // The width serves for centering and for the background rectangle, which fills y -2048 to
        // 0 above the content; the logo sits just above the header band.
        int w = getWidth();
        
        //绘制header
        canvas.drawRect(0, -2048, w, 0, backgroundPaint);
        
        //绘制logo
        canvas.drawBitmap(logoBitmap, (w - logoBitmap.getWidth()) / 2,
                headerTop - headerHeight - logoBitmap.getHeight(),textPaint);
        
        int xOffset = 0;
        textPaint.setTextSize(DensityUtils.dipToPx(getContext(), 16));  
        textPaint.setColor(textColor);      
        if (state == STATE_REFRESH) {
            String label = getResources().getString(
                    R.string.pull_refresh_refreshing_label);                       
            // The label is centered and then shifted right by half the icon width, so text and
            // icon together read as centered.
            int labelWidth = (int) (textPaint.measureText(label) + 0.5);
            int startX = (w - labelWidth) / 2 + loadingBitmap.getWidth() / 2;
            //1绘制标签
            canvas.drawText(label, startX, baseline, textPaint);
            xOffset = startX;
        } else {
            // beginning drawing pull down label
            if (!refreshController.isStopped())
                refreshController.stop();
            String label = null;
            if (state == STATE_PULL)
                label = getResources().getString(
                        R.string.pull_refresh_pull_label);
            if (state == STATE_RELEASE)
                label = getResources().getString(
                        R.string.pull_refresh_release_label); // other states
                                                              // draw no label

            if (label == null)
                return;
            int labelWidth = (int) (textPaint.measureText(label) + 0.5);
            int startX = (w - labelWidth) / 2 + arrowBitmap.getWidth() / 2;
            //1绘制标签
            canvas.drawText(label, startX, baseline, textPaint);
            xOffset = startX;
        }
        
        //2 draw time
        textPaint.setTextSize(DensityUtils.dipToPx(getContext(), 12));
        textPaint.setColor(timeTextColor);
        // Normally built on each down; built here if drawing comes first.
        if (lastRefreshText == null) {
            updateLastRefreshText();
        }
        int timeTextLength = (int) (textPaint.measureText(lastRefreshText) + 0.5);
        // The time line goes 16 dip below the label and is shifted by half the same icon's width.
        int offsetY = DensityUtils.dipToPx(getContext(), 16);
        int offsetX  = (w - timeTextLength) / 2;
        if (state == PullListView.STATE_REFRESH) {
            offsetX += loadingBitmap.getWidth() / 2;
        }else{
            offsetX += arrowBitmap.getWidth() / 2;
        }
        canvas.drawText(lastRefreshText, offsetX, baseline + offsetY, textPaint);
        
        // The icon's center X is the leftmost text start minus arrowGap, clamped at 0; label at
        // 200, time at 180 and a gap of 60 give 120.
        xOffset = Math.min(xOffset, offsetX);
        xOffset -= arrowGap;
        if(xOffset<0){
            xOffset = 0;
        }
        
        //3 draw rotated image
        if (state == STATE_REFRESH) {
            int saveCount = canvas.save();
            int pivotX = loadingBitmap.getWidth() / 2;
            int pivotY = loadingBitmap.getHeight() / 2;
            // Centers the icon vertically in the header band: headerTop 0, headerHeight 100 and a
            // 40 px bitmap give top -70, spanning -70 to -30.
            int top = headerTop
                    - (headerHeight + loadingBitmap.getHeight())
                    / 2;
            int left = xOffset - pivotX;
            // Rotation about the icon's center by loadingRotation; restoring to the saved count
            // keeps the rotation from affecting later drawing.
            canvas.rotate(loadingRotation, left + pivotX, top + pivotY);
            canvas.drawBitmap(loadingBitmap, left, top, textPaint);
            canvas.restoreToCount(saveCount);
        } else {
            int saveCount = canvas.save();
            int pivotX = arrowBitmap.getWidth() / 2;
            int pivotY = arrowBitmap.getHeight() / 2;
            int top = headerTop
                    - (headerHeight + arrowBitmap.getHeight())
                    / 2;
            int left = xOffset - pivotX;
            // Outside REFRESH the arrow angle is read from headerDrawer on each draw.
            canvas.rotate(headerDrawer.getCurrentOffset(), left + pivotX, top
                    + pivotY);
            canvas.drawBitmap(arrowBitmap, left, top,
                    textPaint);
            canvas.restoreToCount(saveCount);
        }
        // The skinned shadow is fetched on every draw and ends 1 px above the first row.
        Drawable shadow = SkinManager.getSkinDrawable(getContext(), R.drawable.pull_head_shadow);
        if (shadow != null) {
            int bottom = headerTop - 1;
            shadow.setBounds(0, bottom - shadow.getIntrinsicHeight(), w, bottom);
            shadow.draw(canvas);
        }
    }

    @Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = (int) event.getY();
			downY = (int) event.getY();
			updateLastRefreshText();
			break;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		// While the header is pulled out, long clicks are consumed and not forwarded.
		if (getScrollY() != 0) {
			return true;
		}
		if (longClickListener != null) {
			return longClickListener
					.onItemLongClick(parent, view, position, id);
		}
		return false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
		// Evaluated on every onScroll callback, so load-more can fire repeatedly during one
		// non-idle scroll while the last row stays visible; the caller's scroll listener is called
		// first.
		boolean triggerLoadMore = (scrollState != OnScrollListener.SCROLL_STATE_IDLE)
				&& (loadMoreListener != null)
				&& (firstVisibleItem + visibleItemCount == totalItemCount);// 最后一个可见条目==最后一条
		if (triggerLoadMore) {
			loadMoreListener.onEvent();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Stored before forwarding so isScrollIdle and onScroll see the new state.
		this.scrollState = scrollState;
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Holds the result; its initial true is what the RELEASE branch returns.
		boolean floor = true;
		if (!pullEnabled) {
			floor = super.onTouchEvent(event);
			return floor;
		}
		int y = (int) event.getY();
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			lastY = y;
			downY = y;
			updateLastRefreshText();
			break;

		case MotionEvent.ACTION_UP:
			// During a refresh, a release beyond the header height snaps back to exactly the
			// header height and becomes a cancel, so ListView fires no row click.
			if (state == STATE_REFRESH) {
				if (Math.abs(getScrollY()) > headerHeight) {
					scrollTo(0, -headerHeight);
					event.setAction(MotionEvent.ACTION_CANCEL);
				}
			} else if (state == STATE_RELEASE) {
				// A release past the threshold starts the refresh; ListView receives a cancel and
				// the event counts as consumed.
				state = STATE_REFRESH;
				triggerRefresh();
				event.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(event);
				return floor;
			} else if (state == STATE_PULL && getScrollY() != 0) {
				// A short pull simply retracts.
				scrollTo(0, 0);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// Pull handling runs only once ListView itself is in touch-scroll, so nothing happens
			// before it recognizes a drag.
			if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				int offsetY = y - lastY;
				// Movement within touchSlop of the down point is consumed without reaching
				// ListView.
				if (Math.abs(y - downY) < touchSlop) {
					return true;
				} 
				View firstView = getChildAt(0);
				int firstPos = getFirstVisiblePosition();
				// headerView can just pull down in first visible view and cannot pull up 
				if (getChildCount() == 0 || firstView == null
						|| (firstPos == 0 && firstView.getTop() == 0)) {
					// Moving up at the top makes this Y the new pull origin and retracts the
					// header.
					if(offsetY<0){
						lastY = y;
						scrollTo(0, 0);
						updateState();
						break;
					}
					// The header opens by 10/17 of the drag from lastY, e.g. 170 px of drag gives
					// scrollY -100; returning true keeps ListView from scrolling rows.
					scrollTo(0, -(offsetY * 10 / 17));
					updateState();// switch between PULL and RELEASE right away
					return true;
				}
				// if some of the pull are in view, we should regard y at this time as pull begin position and  update last Y
				lastY = y;
				scrollTo(0, 0);
			}
			break;
		}
		floor = super.onTouchEvent(event);
		return floor;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		// Only stored, since init registered this view with super and onItemLongClick forwards
		// here.
		longClickListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		// Only stored; onScroll and onScrollStateChanged forward to it.
		scrollListener = onScrollListener;
	}

	@Override
	public void setSelection(int index) {
		super.setSelection(index);
	}

}
