/*
 * Clickable span for a URL inside a RichTextView. A click is first offered to the view's
 * linkClickListener with click type 3. If that does not handle it, a URL matching RichTextView's
 * SHORT_URL_PATTERN opens ViewImage with the url as image_url, and any other URL is opened through
 * an ACTION_VIEW intent.
 */
package com.netease.wb.widget;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.netease.config.app.Logger;
import com.netease.resources.R;
import com.netease.wb.activity.ViewImage;
import com.netease.wb.skin.SkinManager;

import java.util.regex.Matcher;

class LinkSpan extends ClickableSpan {

	final RichTextView view;

	private String url;

	public LinkSpan(RichTextView view, String url) {
		this.view = view;
		this.url = url;
	}

	@Override
	public void onClick(View widget) {
		Logger.log("LinkClickableSpan", url);
		boolean isClickHandled = false;
		if (view.linkClickListener != null) {
			isClickHandled = view.linkClickListener.intercept(widget, url, 3);
		}
		if (!isClickHandled) {
			Matcher matcher = RichTextView.SHORT_URL_PATTERN.matcher(url);
			if (matcher.matches()) {
				Intent intent = new Intent();
				intent.setClass(view.getContext(), ViewImage.class);
				intent.putExtra("image_url", url);
				view.getContext().startActivity(intent);
			} else {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				view.getContext().startActivity(intent);
			}
		}

	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// movementEnabled chooses the clickable look, underlined in the rich_text_click skin
		// color, over plain rich_text without underline.
		if (view.movementEnabled) {
			ds.setUnderlineText(true);
			ds.setColor(SkinManager.getSkinColor(view.getContext(), R.color.rich_text_click));
		} else {
			ds.setUnderlineText(false);
			ds.setColor(SkinManager.getSkinColor(view.getContext(), R.color.rich_text));
		}

	}

}
