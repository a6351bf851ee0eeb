/*
 * A Gallery that reports each size change to an optional listener. It does this after the standard
 * Gallery handling has run, passing along the new and old width and height.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class MyGallery extends Gallery {
	/**
	 * Null until setListener is called. While it is null, size changes are not reported.
	 */
	private OnRectChangedListener listener;
	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGallery(Context context) {
		super(context);
	}

	public void setListener(OnRectChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * Calls super first, so the listener sees the new size only after Gallery has processed it.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if ( listener != null ) {
			listener.onRectChanged(w, h, oldw, oldh);
		}
	}
}
