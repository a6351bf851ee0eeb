/*
 * Size listener that refreshes the ScrollChoiceTitle's arrow visibility on every size change.
 */
package com.netease.wb.widget;

class ScrollChoiceListener implements OnSizeChangedListener {

	final ScrollChoiceTitle title;

	ScrollChoiceListener(ScrollChoiceTitle title) {
		this.title = title;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		title.updateArrowVisibility();
	}
}
