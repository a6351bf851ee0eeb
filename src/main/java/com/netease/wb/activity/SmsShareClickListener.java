/*
 * Sends a status's text by SMS when the share button is clicked; the text comes from the view's
 * tag, with the suffix set through setSuffix removed first.
 */
package com.netease.wb.activity;

import android.view.View;

import com.netease.location.CommonUtils;

class SmsShareClickListener implements View.OnClickListener {
	final BlogItemHolder owner;

	SmsShareClickListener(BlogItemHolder owner) {
	  this.owner = owner;
  }

	String suffix;

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	@Override
	public void onClick(View view) {
		String tag = (String) view.getTag();
		if (CommonUtils.isEmpty(suffix)) {
			suffix = "";
		}
		// Every occurrence is removed: "hello #src" with suffix " #src" becomes "hello", while a
		// null or empty suffix, normalized above, leaves the text unchanged.
		tag = tag.replace(suffix, "");
		ActivityUtil.sendSms(owner.context, tag);
	}
}
