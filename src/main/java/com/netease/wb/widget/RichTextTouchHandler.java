/*
 * Text size listener that forwards each new size to the RichTextView's applyTextSize.
 */
package com.netease.wb.widget;

import com.netease.wb.activity.TextSizeChangeListener;

class RichTextTouchHandler implements TextSizeChangeListener {

	final RichTextView view;

	RichTextTouchHandler(RichTextView view) {
		this.view = view;
	}

	@Override
	public void onTextSizeChange(int textSize) {
		view.applyTextSize(textSize);
	}
}
