/*
 * A LinearLayout that does not pass its pressed state down to its children. This holds unless the
 * first attribute of the styleable array, which defaults to true, is set to false.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.netease.resources.StyleableIds;

public class DuplicateParentStateLinearLayout extends LinearLayout {

	private boolean duplicateParentState = true;

	public DuplicateParentStateLinearLayout(Context context) {
		super(context);
	}

	public DuplicateParentStateLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs,
					StyleableIds.styleableAttrsM);
			duplicateParentState = array.getBoolean(0, true);
			array.recycle();
		}
	}

	@Override
	protected void dispatchSetPressed(boolean pressed) {
		// Skipping super means pressing this layout leaves the children's pressed state untouched.
		if (!duplicateParentState) {
			super.dispatchSetPressed(pressed);
		}
	}

}
