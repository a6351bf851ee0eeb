/*
 * Clickable span for subject or column text in a RichTextView. A click is offered to the view's
 * linkClickListener with type 4 for a column or 2 otherwise. If unhandled, SearchActivity opens
 * with the text as a TYPE_BLOG keyword.
 */
package com.netease.wb.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.netease.config.app.Logger;
import com.netease.resources.R;
import com.netease.wb.activity.SearchActivity;
import com.netease.wb.skin.SkinManager;

class SubjectSpan extends ClickableSpan {
	private static final int HIGHLIGHT_COLOR = 0xFF00FFFF;

	final RichTextView view;

	private String text;

	private boolean isColumn;

	public SubjectSpan(RichTextView view, String text, boolean isColumn) {
		this.view = view;
		this.text = text;
		this.isColumn = isColumn;
	}

	@Override
	public void onClick(View widget) {
		Logger.log("SubjectClickableSpan", text);
		int kind = isColumn ? 4 : 2;
		boolean isClickHandled = false;
		if (view.linkClickListener != null) {
			isClickHandled = view.linkClickListener.intercept(widget, text, kind);
		}
		if (!isClickHandled) {
			SearchActivity.startWithKeyword(view.getContext(), text, SearchActivity.TYPE_BLOG);
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Column spans set a background and text color only; underline and movementEnabled play no
		// part for them.
		if (isColumn) {
			ds.bgColor = SkinManager.getSkinColor(view.getContext(), R.color.micro_clumn_bg);
			ds.setColor(SkinManager.getSkinColor(view.getContext(), R.color.column_text));
		} else {
			if (view.movementEnabled) {
				ds.setUnderlineText(true);
				ds.setColor(SkinManager.getSkinColor(view.getContext(), R.color.rich_text_click));
			} else {
				ds.setUnderlineText(false);
				ds.setColor(SkinManager.getSkinColor(view.getContext(), R.color.rich_text));
			}
		}

	}

}
