/*
 * Scroll bounds callback: when the vertical offset grows, the plaza view is shown only if no
 * account is stored; when it shrinks the view is hidden; an equal offset changes nothing.
 */
package com.netease.wb.activity;

import android.view.View;

import com.netease.wb.provider.AccountManager;
import com.netease.wb.widget.BoundsCallback;

class LoginScrollListener implements BoundsCallback {
	final LoginActivity activity;

	LoginScrollListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBounds(int l, int t, int oldl, int oldt) {
		if (t > oldt) {
			if (AccountManager.countAccounts(activity) <= 0) {
				activity.weiboPlaza.setVisibility(View.VISIBLE);
			}
		} else if (t < oldt) {
			activity.weiboPlaza.setVisibility(View.GONE);
		}
	}

}
