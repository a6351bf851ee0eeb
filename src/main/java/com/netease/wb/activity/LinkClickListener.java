/*
 * Intercepts taps on spans in a status's text. Type 4 opens the known user's info screen on tab 2.
 * Type 3 opens WebLinkedContentActivity only for a URL equal to one of the status's preview links.
 * Every other case returns false, including type 4 while userInfo is null.
 */
package com.netease.wb.activity;

import android.view.View;

import com.netease.comment.Status;
import com.netease.wb.widget.SpanClickInterceptor;

class LinkClickListener implements SpanClickInterceptor {
	final StatuesDetailActivity activity;
	final Status tag;

	LinkClickListener(StatuesDetailActivity activity, Status tag) {
		this.activity = activity;
		this.tag = tag;
	}

	@Override
	public boolean intercept(View widget, String url, int type) {
		if (type == 4) {
			if (activity.userInfo != null) {
				UserInfoActivity.startWithTab(activity, activity.userInfo.name,
						activity.userInfo.id, activity.userInfo.screenName,
						2);
				return true;
			}
		} else if (type == 3) {
			if (tag.hasPreviewLinks()) {
				for (int i = 0; i < tag.previewLinkInfos.length; i++) {
					if (url.equals(tag.previewLinkInfos[i])) {
						WebLinkedContentActivity.start(activity, url);
						return true;
					}
				}
			}

		}
		return false;
	}
}
