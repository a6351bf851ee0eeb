package com.netease.wb.activity;

import android.content.Context;
import android.view.View;

/**
 * Opens the follow-up thread of the status whose id the clicked badge carries as its tag.
 */
class BuildingClickListener implements View.OnClickListener {
	final StatuesDetailActivity activity;
	final BlogItemHolder holder;

	BuildingClickListener(StatuesDetailActivity activity) {
		this.activity = activity;
		this.holder = null;
	}

	BuildingClickListener(BlogItemHolder holder) {
		this.activity = null;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// The holder's context is read at click time, because it is set after this listener.
		Context context = activity != null ? activity : holder.context;
		BuildingStatuesDetailActivity.start(context, (String) v.getTag());
	}
}
