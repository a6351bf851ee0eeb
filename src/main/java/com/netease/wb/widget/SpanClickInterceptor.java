/*
 * Lets a listener claim a span click; returning true skips the span's default handling.
 */
package com.netease.wb.widget;

import android.view.View;

public interface SpanClickInterceptor {

	public boolean intercept(View view, String s, int clickType);
}
