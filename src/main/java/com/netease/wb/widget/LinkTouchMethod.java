/*
 * Turns touches on a TextView into span clicks. On down it selects the ClickableSpan under the
 * finger, and on up it calls that span's onClick. It returns true only when a span was hit, so
 * moves and misses fall through. getInstance hands out one lazily created shared instance.
 */
package com.netease.wb.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTouchMethod extends LinkMovementMethod {
	private static LinkTouchMethod instance;

	public static LinkTouchMethod getInstance() {
		if (instance == null) {
			instance = new LinkTouchMethod();
		}
		return instance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();

		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Converts the touch to layout coordinates: padding is removed, then scroll is added
			// so scrolled text maps to the right offset.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

			if (link.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
					link[0].onClick(widget);
				} else if (action == MotionEvent.ACTION_DOWN) {
					Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
				}
				return true;
			} else {
				Selection.removeSelection(buffer);
			}
		}

		return false;
	}

}
