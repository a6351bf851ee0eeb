/*
 * Turns @name mentions in a string into clickable spans that open that user's info screen. linkify
 * matches an at sign followed by Han characters, Latin letters or digits, and turns each at sign
 * into a space. It spans the whole match, sets the result with LinkMovementMethod on the TextView
 * and returns it.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.netease.resources.R;
import com.netease.wb.activity.UserInfoActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MentionSpan extends ClickableSpan {

	private String name;
	private Context context;
	private static Pattern mentionPattern = Pattern.compile("@([\u4E00-\u9FA5a-zA-Z0-9]+)");

	public MentionSpan(Context context, String name) {
		this.name = name;
		this.context = context;
	}

	public static Spannable linkify(Context context, TextView textView, String text) {
		// Null text is treated as empty and yields a builder with no spans.
		if (text == null) {
			text = "";
		}

		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher matcher = mentionPattern.matcher(builder);
		while (matcher.find()) {
			int start = matcher.start();
			int end = matcher.end();
			if (builder.charAt(start) == '@') {
				// Swapping one character for one keeps the length, so the matcher's positions stay
				// usable: "@bob" becomes " bob", spanned from 0 to 4.
				builder.replace(start, start + 1, " ");
			}
			if (start < end) {
				MentionSpan mentionSpan = new MentionSpan(context, matcher.group(1));
				builder.setSpan(mentionSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		textView.setText(builder);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		return builder;
	}

	@Override
	public void onClick(View widget) {
		UserInfoActivity.start(context, name, null, null);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(context.getResources().getColor(R.color.rich_text));
		ds.setUnderlineText(true);
	}

}
