/*
 * A HorizontalScrollView that forwards each scroll offset change to an optional listener. The
 * listener interface is named OnSizeChangedListener, and the new and old positions are passed to
 * its onSizeChanged method.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {
	/**
	 * Null until setScrollListener is called. While it is null, scroll changes are not reported.
	 */
	OnSizeChangedListener scrollListener;
	public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyHorizontalScrollView(Context context) {
		super(context);
	}
	public void setScrollListener(OnSizeChangedListener scrollListener) {
		this.scrollListener = scrollListener;
	}
	/**
	 * Calls super first. It then passes the new left and top offsets and the previous ones to the
	 * listener, in the same order it received them.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if ( scrollListener != null ) {
			scrollListener.onSizeChanged( l, t, oldl, oldt);
		}
	}
}
