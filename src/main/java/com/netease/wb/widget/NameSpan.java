/*
 * Clickable span for a user name in a RichTextView. A click goes first to the view's
 * linkClickListener with click type 1, and if that does not handle it, UserInfoActivity starts for
 * the name. Its look follows movementEnabled: underlined in rich_text_click, or plain in
 * rich_text, both taken from skin colors.
 */
package com.netease.wb.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.netease.config.app.Logger;
import com.netease.resources.R;
import com.netease.wb.activity.UserInfoActivity;
import com.netease.wb.skin.SkinManager;

class NameSpan extends ClickableSpan {
	private static final int HIGHLIGHT_COLOR = 0xFFFF00FF;

	final RichTextView view;

	private String name;

	public NameSpan(RichTextView view, String name) {
		this.view = view;
		this.name = name;
	}

	@Override
	public void onClick(View widget) {
		Logger.log("NameClickableSpan", name);
		boolean isClickHandled = false;
		if (view.linkClickListener != null) {
			isClickHandled = view.linkClickListener.intercept(widget, name, 1);
		}
		if (!isClickHandled) {
			UserInfoActivity.start(view.getContext(), name, null, null);
		}

	}

	@Override
	public void updateDrawState(TextPaint ds) {
		if (view.movementEnabled) {
			ds.setUnderlineText(true);
			ds.setColor(SkinManager.getSkinColor(view.getContext(), R.color.rich_text_click));
		} else {
			ds.setUnderlineText(false);
			ds.setColor(SkinManager.getSkinColor(view.getContext(), R.color.rich_text));
		}
	}
}
