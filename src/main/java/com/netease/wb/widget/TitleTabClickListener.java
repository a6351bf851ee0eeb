/*
 * Click handler that passes the clicked view to the ScrollChoiceTitle's selectTab.
 */
package com.netease.wb.widget;

import android.view.View;

class TitleTabClickListener implements View.OnClickListener {

	final ScrollChoiceTitle title;

	TitleTabClickListener(ScrollChoiceTitle scrollChoiceTitle) {
		this.title = scrollChoiceTitle;
	}

	@Override
	public void onClick(View view) {
		title.selectTab(view);
	}
}
