package com.netease.wb.widget;

import android.view.View;
import android.widget.LinearLayout;

class TitleLayoutRunnable implements Runnable {

	final ScrollChoiceTitle title;

	TitleLayoutRunnable(ScrollChoiceTitle title) {
		this.title = title;
	}

	@Override
	public void run() {
		int count = title.contentLayout.getChildCount();
		if (count == 0) {
			// There are no tabs, so there is nothing to do.
			return;
		}

		final int width = title.scrollView.getWidth();
		int itemWidth;
		if (width > 0) {
			// At most three items share the visible width
			if (count >= 3) {
				// For example, a width of 720 gives 240 per item with five tabs, so the rest
				// scroll, and 360 each with two tabs.
				itemWidth = width / 3;
			} else {
				itemWidth = width / count;
			}
		} else {
			// The width is not yet determined, so wrap the content.
			itemWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
		}
		for (int i = 0; i < count; i++) {
			View child = title.contentLayout.getChildAt(i);
			LinearLayout.LayoutParams childParams = (LinearLayout.LayoutParams) child.getLayoutParams();
			// A child without params gets new ones that fill the height.
			if (childParams == null) {
				childParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.FILL_PARENT);
			}
			childParams.width = itemWidth;
			// The flag is set again before each setLayoutParams call.
			title.skipNextLayout = true;
			child.setLayoutParams(childParams);
		}
		title.updateArrowVisibility();
	}

}
