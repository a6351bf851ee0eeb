package com.netease.wb.widget.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.netease.resources.StyleableIds;

/**
 * A row of circles under a ViewPager, one per page; the current page's circle is filled. Page
 * events of the pager are passed on to the listener set with setPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPagerListener {
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private boolean centered;
    private boolean snap;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int currentPage;
    private float pageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.styleableMainAttrs);
        centered = a.getBoolean(StyleableIds.attrIndexD, true);
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(a.getColor(StyleableIds.attrIndexE, 0x00000000));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(a.getColor(StyleableIds.attrIndexH, 0xFFDDDDDD));
        strokePaint.setStrokeWidth(a.getDimension(StyleableIds.attrIndexI, density));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(a.getColor(StyleableIds.attrIndexJ, 0xFFFFFFFF));
        radius = a.getDimension(StyleableIds.attrIndexF, 3 * density);
        snap = a.getBoolean(StyleableIds.attrIndexG, false);
        Drawable background = a.getDrawable(StyleableIds.attrIndexB);
        if (background != null) {
            setBackgroundDrawable(background);
        }
        a.recycle();
    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void attachTo(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.setOnPageChangeListener(this);
        invalidate();
    }

    public void attachToPage(ViewPager viewPager, int pageIdx) {
        attachTo(viewPager);
        setCurrentPage(pageIdx);
    }

    public void setCurrentPage(int currentPage) {
        viewPager.setCurrentItem(currentPage);
        this.currentPage = currentPage;
        invalidate();
    }

    public void refresh() {
        requestLayout();
        invalidate();
    }

    public void setIndicatorVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private int getPageCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float step = radius * 3;
        float left = getPaddingLeft() + radius;
        if (centered) {
            left += (getWidth() - getPaddingLeft() - getPaddingRight() - count * step) / 2.0f
                    + radius / 2;
        }
        float cy = getPaddingTop() + radius + strokePaint.getStrokeWidth();
        for (int i = 0; i < count; i++) {
            float cx = left + i * step;
            if (pagePaint.getAlpha() > 0) {
                canvas.drawCircle(cx, cy, radius, pagePaint);
            }
            if (strokePaint.getStrokeWidth() > 0) {
                canvas.drawCircle(cx, cy, radius - strokePaint.getStrokeWidth() / 2, strokePaint);
            }
        }
        float offset = snap ? 0 : pageOffset;
        canvas.drawCircle(left + (currentPage + offset) * step, cy, radius, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            int wanted = (int) (getPaddingLeft() + getPaddingRight() + getPageCount() * radius * 3 + 1);
            width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(wanted, width) : wanted;
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int wanted = (int) (2 * radius + 2 * strokePaint.getStrokeWidth() + getPaddingTop()
                    + getPaddingBottom() + 1);
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
        }
        setMeasuredDimension(width, height);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (snap || pageOffset == 0) {
            currentPage = position;
            invalidate();
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
