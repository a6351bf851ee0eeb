/*
 * Click handler tied to ShaketoFollowed. Its onClick body is empty, so clicks on its view do
 * nothing.
 */
package com.netease.wb.activity;

import android.view.View;

class ShaketoClickListener implements View.OnClickListener {
	final ShaketoFollowed shaketoFollowed;

	ShaketoClickListener(ShaketoFollowed shaketoFollowed) {
		this.shaketoFollowed = shaketoFollowed;
	}

	public void onClick(View v) {
	}
}
