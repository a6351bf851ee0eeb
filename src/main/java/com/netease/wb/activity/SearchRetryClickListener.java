/*
 * Clears the keyword and hides the list, topic and empty layouts when the blog search's empty view
 * is clicked. It runs the same steps as SearchResetClickListener.
 */
package com.netease.wb.activity;

import android.view.View;

class SearchRetryClickListener implements View.OnClickListener {
	final SearchCallback callback;
	
	SearchRetryClickListener(SearchCallback callback){
		this.callback = callback; 
	}

	@Override
	public void onClick(View v) {
		callback.activity.keywordEdit.setText("");
		// The list is made INVISIBLE rather than GONE, so it keeps its place in the layout.
		callback.activity.listView.setVisibility(View.INVISIBLE);
		callback.activity.topicLayout.setVisibility(View.GONE);
		
		callback.activity.emptyLayout.setVisibility(View.GONE);
	}
}
