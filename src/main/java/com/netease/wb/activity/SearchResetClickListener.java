/*
 * Resets the search screen when the empty view is clicked. It clears the keyword, hides the topic
 * and empty layouts, and makes the list invisible.
 */
package com.netease.wb.activity;

import android.view.View;

class SearchResetClickListener implements View.OnClickListener {
	final SearchCallback callback;
	
	SearchResetClickListener(SearchCallback callback){
		this.callback = callback; 
	}

	@Override
	public void onClick(View v) {
		callback.activity.keywordEdit.setText("");
		// INVISIBLE keeps the list's space in the layout, unlike GONE.
		callback.activity.listView.setVisibility(View.INVISIBLE);
		callback.activity.topicLayout.setVisibility(View.GONE);
		
		callback.activity.emptyLayout.setVisibility(View.GONE);
	}
}
