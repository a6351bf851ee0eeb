/*
 * Wraps one content view in a FrameLayout whose first child is an inflated header, letting the
 * user drag the content down to reveal the header and start a refresh. onInterceptTouchEvent
 * watches moves and takes over once the content is scrolled to its top; onTouchEvent then tracks
 * the drag. Both divide finger movement by 1.7 into pullOffset and switch state among idle, pull,
 * release and refreshing. updateHeaderState sets the header texts, icons and positions for the
 * current state, and onLayout places the header just above pullOffset with the content below it.
 * Lifting the finger in release state calls the refresh Callback; finishRefreshWithText or
 * setLastRefreshTime later scrolls back and returns the state to idle.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.skin.SkinManager;

/**
 * 实现下拉刷新
 */
public class NPullToFreshContainer extends FrameLayout {

    private TextView pullLabel;
    private TextView updatedTimeLabel;
    private ProgressBar progressBar;
    private ImageView logoImage;
    private ImageView arrowImage;
    /**
     * Both animations rotate the arrow 180 degrees about its center in 100 ms and keep the end
     * angle, so the arrow stays flipped until the other animation runs or it is cleared.
     */
    private RotateAnimation flipToReleaseAnimation;
    private RotateAnimation flipToPullAnimation;

    /**
     * Shown under the pull label during pull, release and refreshing; while it is null that label
     * is hidden.
     */
    private String lastUpdatedText;

    private View headerView;

    /*
     * Height of the header, measured once on the first layout.
     */
    private int headerHeight = 0;

    private final int stateIdle = 0;
    private final int statePull = 1;
    private final int stateRelease = 2;
    private final int stateRefreshing = 3;

    /**
     * Only the four values above are used. Refreshing blocks new drags until finishRefreshWithText
     * sets idle.
     */
    private int state = stateIdle;

    /*
     * An animatable scroller to control container scrolling.
     */
    private ContainerScroller scroller;

    // Callback when refreshing triggered.
    private Callback refreshListener;
    /**
     * Fills the area behind the header in updateHeaderState's layout; it is drawn in onDraw.
     */
    private Paint headerPaint;
    private final int fullAlpha = 255;
    private boolean firstLayout = true;
    /**
     * Pixels between the container top and the content top, which is also the header's bottom
     * edge. Touch handling, onLayout and the scroller all read it.
     */
    int pullOffset;
    /**
     * 0 means no refresh time is known, so updateHeaderState leaves lastUpdatedText as it is.
     */
    long lastRefreshTime = 0;
    /*
     * This flag tells whether we are dragging the view now. While we are dragging, use our own
     * onTouchEvent to handle touch events on the container. Otherwise, we will intercept touch
     * events from the children.
     */
    boolean dragging = false;
    /**
     * Y of the previous handled event, updated by both touch methods, so each delta is measured
     * from the last event rather than from ACTION_DOWN.
     */
    private float lastTouchY;
    private int touchSlop = 0;

    public NPullToFreshContainer(Context context) {
        super(context);
        initViews(context);
    }

    public NPullToFreshContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NPullToFreshContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        headerPaint = new Paint();
        // The header background color comes from resources; the skin manager is used only for the
        // logo.
        headerPaint.setColor(getResources().getColor(R.color.pull_refresh_header_bg));
        headerPaint.setStyle(Paint.Style.FILL);

        // Inflate the header view
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.pull_refresh_header, null);

        logoImage = (ImageView)headerView.findViewById(R.id.logo);
        logoImage.setImageDrawable(SkinManager.getSkinDrawable(context, R.drawable.pull_to_refresh_logo));
        arrowImage = (ImageView)headerView.findViewById(R.id.pull_to_refresh_image);
        arrowImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        // Minimum height of 50 dp, which is 100 px at a density of 2.0.
        arrowImage.setMinimumHeight((int)(50 * density));

        pullLabel = (TextView)headerView.findViewById(R.id.pull_to_refresh_text);
        pullLabel.setTextColor(getResources().getColor(R.color.pull_refresh_header_text));

        updatedTimeLabel = (TextView)headerView.findViewById(R.id.pull_to_refresh_updated_at);
        updatedTimeLabel.setTextColor(getResources().getColor(R.color.pull_refresh_header_time_text));
        // Hidden until a pull or refresh state has text to show.
        updatedTimeLabel.setVisibility(View.INVISIBLE);
        progressBar = (ProgressBar)headerView.findViewById(R.id.pull_to_refresh_progress);
        flipToReleaseAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipToReleaseAnimation.setInterpolator(new LinearInterpolator());
        flipToReleaseAnimation.setDuration(100);
        flipToReleaseAnimation.setFillAfter(true);

        flipToPullAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipToPullAnimation.setInterpolator(new LinearInterpolator());
        flipToPullAnimation.setDuration(100);
        flipToPullAnimation.setFillAfter(true);

        // The header view is added as the first child; the content view comes after it.
        addView(headerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Set up scroller for containers
        scroller = new ContainerScroller(this);

        // Cache the touch slop
        ViewConfiguration conf = ViewConfiguration.get(context);
        // Smallest movement treated as a drag; onInterceptTouchEvent ignores anything shorter.
        touchSlop = conf.getScaledTouchSlop();
    }

    private void animateHideHeader() {
        // Passes pullOffset minus headerHeight, which is the part of the pull beyond the header;
        // with a pullOffset of 150 and a header of 100, that is 50.
        scroller.startScroll(pullOffset - headerHeight, 250);
    }

    private void animateReset() {
        // Skips the scroll when the content already sits at the top.
        if (pullOffset != 0) {
            scroller.startScroll(pullOffset, 250);
        }
    }

    /*
     * Updates the header views for the current state, moves the header and the content view by
     * the pull offset and invalidates the container.
     */
    public void updateHeaderState() {
        // The header is always child 0 and the content child 1; only a missing header is treated
        // as an error here.
        View header = getChildAt(0);
        View contentView = getChildAt(1);
        if (header == null) {
            throw new IllegalStateException("NPullToFreshContainer can host only two direct child");
        }

        // Rebuilds the relative time text on every update so it reflects when the header is shown.
        if (lastRefreshTime != 0) {
            String dateLabel = CommonUtils.formatRelativeTime(getContext(), lastRefreshTime);
            lastUpdatedText = getContext().getString(R.string.last_refresh_time, dateLabel);
        }

        // Prepare changes to subviews
        switch (state) {
            case stateIdle:
                // In idle state the header is hidden only once the offset is back to 0, so it
                // stays visible while a reset scroll is still running.
                if (pullOffset == 0 && header.getVisibility() == VISIBLE) {
                    header.setVisibility(INVISIBLE);
                }
                break;
            case statePull:
            case stateRelease:
                if (header.getVisibility() != VISIBLE) {
                    header.setVisibility(VISIBLE);
                }
                logoImage.setVisibility(VISIBLE);
                progressBar.setVisibility(View.GONE);

                // The pull and release states differ only in this label; the arrow animation is
                // chosen by the touch handlers.
                if (state == statePull) {
                    pullLabel.setText(R.string.pull_refresh_pull_label);
                } else {
                    pullLabel.setText(R.string.pull_refresh_release_label);
                }

                if (lastUpdatedText != null) {
                    updatedTimeLabel.setText(lastUpdatedText);
                    updatedTimeLabel.setVisibility(View.VISIBLE);
                } else {
                    updatedTimeLabel.setVisibility(View.GONE);
                }
                break;
            case stateRefreshing:
                if (header.getVisibility() != View.VISIBLE) {
                    header.setVisibility(VISIBLE);
                }
                progressBar.setVisibility(View.VISIBLE);
                logoImage.setVisibility(View.GONE);

                // Clearing the animation drops the held rotation before the arrow is hidden for
                // the progress bar.
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.GONE);
                pullLabel.setText(R.string.pull_refresh_refreshing_label);

                if (lastUpdatedText != null) {
                    updatedTimeLabel.setText(lastUpdatedText);
                    updatedTimeLabel.setVisibility(View.VISIBLE);
                } else {
                    updatedTimeLabel.setVisibility(View.GONE);
                }
                break;
        }

        // No matter what state we are, a header is shown as long as it is visible
        if (header.getVisibility() == View.VISIBLE) {
            // Moves by the difference from the current position. With the header top at -100, a
            // headerHeight of 100 and a pullOffset of 40, it moves by 40, putting the header's
            // bottom at 40 and the content top at 40.
            header.offsetTopAndBottom(pullOffset - header.getTop() - headerHeight);
            if (contentView != null) {
                contentView.offsetTopAndBottom(pullOffset - contentView.getTop());
            }
        } else {
            if (contentView != null) {
                // With the header hidden, a new layout lets onLayout place the content at
                // pullOffset.
                contentView.requestLayout();
            }
        }

        invalidate();
    }

    /**
     * Storing a time also formats its label and ends any refresh, scrolling the header back.
     */
    public void setLastRefreshTime(long time) {
        lastRefreshTime = time;
        String dateLabel = CommonUtils.formatRelativeTime(getContext(), lastRefreshTime);
        finishRefresh(getContext().getString(R.string.last_refresh_time, dateLabel));
    }

    public void setRefreshListener(Callback listener) {
        refreshListener = listener;
    }

    public void finishRefresh(String refreshText) {
        finishRefreshWithText(refreshText);
    }

    @Override
    public void addView(View child) {
        // All four addView overloads share this guard, covering children added from XML and from
        // code alike.
        if (getChildCount() > 2) {
            throw new IllegalStateException("NPullToFreshContainer can host only two direct child");
        }
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if (getChildCount() > 2) {
            throw new IllegalStateException("NPullToFreshContainer can host only two direct child");
        }
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (getChildCount() > 2) {
            throw new IllegalStateException("NPullToFreshContainer can host only two direct child");
        }
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (getChildCount() > 2) {
            throw new IllegalStateException("NPullToFreshContainer can host only two direct child");
        }
        super.addView(child, params);
    }

    /**
     * Starts a refresh from code. A content child must exist, because it is scrolled to its top
     * before the header is animated and the listener is notified.
     */
    public void startRefreshing() {
        state = stateRefreshing;
        // Make sure that the scrolling view is at top
        View contentView = getChildAt(1);
        if (contentView.getScrollY() != 0) {
            contentView.scrollTo(0, 0);
        }
        animateHideHeader();

        notifyRefresh();
    }

    public void finishRefreshWithText(String text) {
        setLastUpdatedText(text);
        // The state becomes idle right away, even while the reset scroll is still moving the
        // content.
        if (pullOffset != 0) {
            animateReset();
        }
        state = stateIdle;
    }

    public void notifyRefresh() {
        if (refreshListener != null) {
            // The refresh listener is told through onDone; nothing happens if none is set.
            refreshListener.onDone();
        }
    }

    public void setLastUpdatedText(String text) {
        // A null text keeps the previous label instead of clearing it.
        if (text != null) {
            lastUpdatedText = text;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paints the header color from far above the top edge down to the header's bottom across
        // the full width.
        canvas.drawRect(0, -2048, getWidth(), headerView.getBottom(), headerPaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once dragging is set, every later event is intercepted without further checks, so
        // onTouchEvent receives the rest of the gesture.
        if (!dragging) {
            float touchY;
            View contentView = getChildAt(1);
            if (contentView == null) {
                return false;
            }
            touchY = ev.getY();
            // Masking removes the pointer-index bits so multi-touch actions compare correctly.
            int action = ev.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // DOWN is not intercepted; it only records lastTouchY below.
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dy;
                    dy = (int)Math.abs(touchY - lastTouchY);
                    // Returning here skips the lastTouchY update, so small moves add up against
                    // the earlier point. With a slop of 16 and 5 px steps, the fourth step (20 px
                    // in total) passes.
                    if (dy < touchSlop) {
                        return false;
                    }
                    float pullTop = contentView.getTop();
                    float delta = touchY - lastTouchY;
                    if (state == stateRefreshing) {
                        return false;
                    }
                    // In idle state a pull starts only when the content is scrolled to its very
                    // top.
                    if (state == stateIdle) {
                        // Only start pulling when the content view is scrolled to its top
                        if (contentView.getScrollY() != 0) {
                            return false;
                        }

                        // Lists must show their first item with that item's top at 0, or the move
                        // is left to the list.
                        if (contentView instanceof AdapterView) {
                            AdapterView<?> listView = (AdapterView<?>)contentView;
                            if (listView.getFirstVisiblePosition() != 0) {
                                return false;
                            }
                            if (listView.getChildCount() > 0 && listView.getChildAt(0).getTop() != 0) {
                                return false;
                            }
                        }
                    }
                    // Finger movement is divided by 1.7. With the content top at 0 and a 34 px
                    // move, pullTop becomes 20. An upward move gives pullTop of 0 or less, which
                    // matches neither branch, so no drag starts.
                    pullTop += delta / 1.7f;
                    // Between 0 and the header height the state is pull, and the arrow flips back
                    // only when entering pull from another state.
                    if (pullTop > 0 && pullTop < headerHeight) {
                        progressBar.setVisibility(View.GONE);
                        arrowImage.setVisibility(View.VISIBLE);
                        if (state != statePull) {
                            arrowImage.clearAnimation();
                            arrowImage.startAnimation(flipToPullAnimation);
                        }
                        state = statePull;
                        dragging = true;
                        pullOffset = (int)pullTop;
                        updateHeaderState();
                    } else if (pullTop > headerHeight) {
                        progressBar.setVisibility(View.GONE);
                        arrowImage.setVisibility(View.VISIBLE);
                        if (state != stateRelease) {
                            arrowImage.clearAnimation();
                            arrowImage.startAnimation(flipToReleaseAnimation);
                        }
                        state = stateRelease;
                        dragging = true;
                        pullOffset = (int)pullTop;
                        updateHeaderState();
                    }
                    break;
            }
            lastTouchY = touchY;
        }
        // Returning true takes the rest of the gesture away from the children.
        return dragging;
    }

    /*
     * 容器中包含两个View，第一个放置下拉刷新控件，第二个放置其他UI 。
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // More than two children stop layout with an exception.
        if (getChildCount() > 2) {
            throw new IllegalStateException("NPullToFreshContainer can host only two direct child");
        }
        View beHeader = getChildAt(0);
        View beContent = getChildAt(1);
        if (beHeader != null) {
            // The header spans from pullOffset minus headerHeight to pullOffset. With a header of
            // 120 and an offset of 0, it sits at -120..0, entirely above the visible area.
            beHeader.layout(0, -headerHeight + pullOffset, getMeasuredWidth(), pullOffset);
        }
        if (beContent != null) {
            beContent.layout(0, pullOffset, getMeasuredWidth(), getMeasuredHeight());
        }
        // headerHeight is taken once from the first layout's measurement and stays 0 before then;
        // later size changes of the header are not picked up.
        if (firstLayout) {
            headerHeight = getChildAt(0).getMeasuredHeight();
            firstLayout = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean eventInput = false;

        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        View contentView = getChildAt(1);
        float currentTouchY = ev.getY();

        if (contentView != null) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // A DOWN that reaches here was not consumed by a child, so the container
                    // claims the gesture.
                    dragging = true;
                    return true;
                case MotionEvent.ACTION_UP:
                    // Here we should do a hiding of the header view
                    // Two part: if the pullOffset is greater than the header, we should do
                    // refreshing. Otherwise we simply hide the header and reset the state.
                    if (contentView.getTop() > 0 && state == stateRelease) {
                        state = stateRefreshing;
                        animateHideHeader();
                        notifyRefresh();
                    } else if (state == stateRefreshing) {
                        animateHideHeader();
                    } else {
                        animateReset();
                        state = stateIdle;
                    }
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (state != stateRefreshing) {
                        float pullTop = contentView.getTop();
                        float delta = currentTouchY - lastTouchY;
                        // The offset is the content's current top plus the damped delta; with a
                        // top of 60 and a 17 px move, it becomes 70.
                        pullOffset = (int)(pullTop + delta / 1.7f);

                        // Here an offset equal to the header height counts as pull, while
                        // onInterceptTouchEvent treats that value as neither state.
                        if (pullOffset > 0 && pullOffset <= headerHeight) {
                            progressBar.setVisibility(View.GONE);
                            arrowImage.setVisibility(View.VISIBLE);
                            if (state != statePull) {
                                arrowImage.clearAnimation();
                                arrowImage.startAnimation(flipToPullAnimation);
                            }
                            state = statePull;
                        } else if (pullOffset > headerHeight) {
                            progressBar.setVisibility(View.GONE);
                            arrowImage.setVisibility(View.VISIBLE);
                            if (state != stateRelease) {
                                arrowImage.clearAnimation();
                                arrowImage.startAnimation(flipToReleaseAnimation);
                            }
                            state = stateRelease;
                        } else {
                            // At or below 0, the offset snaps to 0 and the state goes back to idle.
                            pullOffset = 0;
                            state = stateIdle;
                        }
                        updateHeaderState();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // The containing views might catch the event and prevent us from
                    // handling it, so we simply do a default operation in this case.
                    if (state == stateRefreshing) {
                        animateHideHeader();
                    } else {
                        animateReset();
                        state = stateIdle;
                    }
                    dragging = false;
                    break;
            }

            // Stored for the next event's delta, whichever action was handled.
            lastTouchY = currentTouchY;
            eventInput = true;
        }
        // Returns false only when there is no content child.
        return eventInput;
    }
}
