/*
 * A ScrollView that forwards each scroll offset change to an optional OnPositionChangedListener.
 * The new and old positions are passed on after ScrollView has handled the change.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView{

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context) {
		super(context);
	}

    /**
     * Null until setScrollListener is called. While it is null, scroll changes are not reported.
     */
    OnPositionChangedListener scrollListener;
    public void setScrollListener(OnPositionChangedListener scrollListener) {
           this.scrollListener = scrollListener;
    }
 
    /**
     * Calls super first, then passes the new left and top offsets and the previous ones to
     * onPositionChanged, unchanged and in the same order.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
           super.onScrollChanged(l, t, oldl, oldt);
           if (scrollListener != null) {
                  scrollListener.onPositionChanged( l, t, oldl, oldt);
           }
    }


}
