/*
 * ImageSpan built from a drawable resource that also keeps the RichTextView it belongs to.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.text.style.ImageSpan;

class RichImageSpan extends ImageSpan {

	final RichTextView view;

	public RichImageSpan(RichTextView view, Context context, int drawableRes) {
		super(context, drawableRes);
		this.view = view;
	}
}
