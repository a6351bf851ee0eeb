/*
 * A header, hidden when constructed, that lays out trending topics as buttons in up to three
 * centered rows. setBlogs turns at most eight TrendItems into sorted HotTopicButtons and calls
 * layoutRows. layoutRows alternates the buttons between an even row and an odd row by index until
 * both rows reach the view width, and sends the rest to an overflow row. setListener registers
 * with BlogApi only while requestState is negative. A width change posts a refresh task.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.comment.TrendItem;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;

import java.util.Collections;
import java.util.LinkedList;

public class HotBlogHead extends LinearLayout {
	private final int maxItems = 8;
	Context context;
	int requestState = -1;

	LoadingStateListener listener;
	LinearLayout evenRow, oddRow, overflowRow;

	private LinkedList items = new LinkedList();

	public HotBlogHead(Context context) {
		super(context);
		this.context = context;

		setVisibility(View.GONE);

		setOrientation(VERTICAL);
		evenRow = new LinearLayout(this.context);
		evenRow.setOrientation(LinearLayout.HORIZONTAL);
		evenRow.setGravity(Gravity.CENTER_HORIZONTAL);
		oddRow = new LinearLayout(this.context);
		oddRow.setOrientation(LinearLayout.HORIZONTAL);
		oddRow.setGravity(Gravity.CENTER_HORIZONTAL);
		overflowRow = new LinearLayout(this.context);
		overflowRow.setOrientation(LinearLayout.HORIZONTAL);
		overflowRow.setGravity(Gravity.CENTER_HORIZONTAL);
	}

	/**
	 * An empty list leaves the current rows untouched. The first pass adds cached widths per
	 * parity row and records the last index whose running total stays under the width. For
	 * example, with width 300 and widths 100, 100, 150, 150, 100: evenEnd becomes 2 and oddEnd
	 * becomes 3, and index 4 pushes the even row to 350. The result is overflowStart = 4, even row
	 * {0, 2}, odd row {1, 3} and overflow row {4}.
	 */
	final void layoutRows() {
		if (items.size() == 0) {
			return;
		}

		// Buttons are detached from their old rows first, because a view can have only one parent.
		removeAllViews();
		evenRow.removeAllViews();
		oddRow.removeAllViews();
		overflowRow.removeAllViews();

		int width = getWidth();
		int length = items.size();

		// find the end of lines
		int position = 0;
		int evenEnd = 0;
		int oddEnd = 1;
		int evenLength = 0;
		int oddLength = 0;
		int overflowStart;

		while (position < items.size()) {
			int rowItem = position % 2;

			if (rowItem == 0 && evenLength < width) {
				HotTopicButton btn = (HotTopicButton) items.get(position);
				evenLength += btn.getCachedWidth();
				if (evenLength < width) {
					evenEnd = position;

				}

			} else if (rowItem == 1 && oddLength < width) {
				HotTopicButton btn = (HotTopicButton) items.get(position);
				oddLength += btn.getCachedWidth();
				if (oddLength < width) {
					oddEnd = position;
				}
			}

			if (evenLength >= width && oddLength >= width) {
				break;
			}

			position++;
		}

		// Because the larger end is taken, every index up to it goes into a parity row, even if
		// that row's own total passed the width.
		evenEnd = Math.max(evenEnd, oddEnd);
		overflowStart = evenEnd + 1;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		position = 0;
		int overflowLength = 0;

		// Overflow buttons are added only while their running total stays under the width. Later
		// ones are not shown.
		for (int i = 0; i < length; ++i) {
			if (i >= overflowStart) {
				HotTopicButton btn = (HotTopicButton) items.get(i);
				overflowLength += btn.getCachedWidth();
				if (overflowLength < width) {
					overflowRow.addView(btn, params);
				}
				continue;
			}

			position = i % 2;

			if (position == 0) {
				HotTopicButton btn = (HotTopicButton) items.get(i);
				evenRow.addView(btn, params);
			} else if (position == 1) {
				HotTopicButton btn = (HotTopicButton) items.get(i);
				oddRow.addView(btn, params);
			}
		}

		LinearLayout.LayoutParams rparams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// The last button in each row gets MATCH_PARENT, which stretches it over the leftover
		// width. Rows are added in the order even, overflow, odd, so the overflow row sits in the
		// middle.
		if (evenRow.getChildCount() > 0) {
			View view = evenRow.getChildAt(evenRow.getChildCount() - 1);
			view.setLayoutParams(rparams);
			addView(evenRow, rparams);
		}

		if (overflowRow.getChildCount() > 0) {
			View view = overflowRow.getChildAt(overflowRow.getChildCount() - 1);
			view.setLayoutParams(rparams);
			addView(overflowRow, rparams);
		}

		if (oddRow.getChildCount() > 0) {
			View view = oddRow.getChildAt(oddRow.getChildCount() - 1);
			view.setLayoutParams(rparams);
			addView(oddRow, rparams);
		}

	}

	void setBlogs(final TrendItem[] data) {
		// Null or empty data keeps the existing buttons.
		if (data == null || data.length == 0) {
			return;
		}

		items.clear();

		for (int i = 0; i < data.length && i < maxItems; i++) {
			HotTopicButton button = new HotTopicButton(this, context);
			button.setTag(data[i]);
			button.setText(data[i].name);
			items.add(button);
		}

		// Collections.sort needs HotTopicButton to be Comparable, and the order it defines decides
		// which row each button lands in.
		Collections.sort(items);
		layoutRows();
	}

	MessageDispatcher dataListener = new HotBlogHeadCallback(this);

	public void setListener(LoadingStateListener listener) {
		// requestState starts at -1, so the listener is stored and registered only while it is
		// still negative.
		if (requestState < 0) {
			this.listener = listener;
			BlogApi.getInstance().addListener(dataListener);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Posting defers the relayout until after the current layout pass, so the new width is
		// used.
		if (w != oldw) {
			post(new HotBlogHeadRefreshTask(HotBlogHead.this));
		}
	}

}
