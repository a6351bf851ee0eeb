/*
 * Applies the outcome of location searches to PostLocationList on the handler's thread.
 * PostLocationCallback sends one of five message codes. Each case dismisses progress UI and shows
 * either the results or a toast. Every code except MSG_NO_MORE also removes the activity's
 * dataListener from BlogApi so it stops receiving callbacks.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;

class PostLocationHandler extends Handler {
    public static final int MSG_ERROR = 1;
    public static final int MSG_LOCATIONS_LOADED = 2;
    public static final int MSG_MORE_LOADED = 3;
    public static final int MSG_MORE_FAILED = 4;
    public static final int MSG_NO_MORE = 5;

	final PostLocationList list;

	PostLocationHandler(PostLocationList list) {
		this.list = list;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MSG_ERROR:
			if (list.progressDialog != null && list.progressDialog.isShowing())
				list.progressDialog.dismiss();
			Toast.makeText(list, list.getString(R.string.connect_server_error),
					Toast.LENGTH_SHORT).show();
			BlogApi.getInstance().removeListener(list.dataListener);
			break;
		case MSG_LOCATIONS_LOADED:
			if (list.progressDialog != null && list.progressDialog.isShowing())
				list.progressDialog.dismiss();
			// Clearing the adapter first makes the list rebind even when listAdapter is the same
			// object as before.
			list.nearbyListView.setAdapter(null);
			list.nearbyListView.setAdapter(list.listAdapter);
			// The soft keyboard is hidden from the search field's window before the list takes
			// focus.
			InputMethodManager imm = (InputMethodManager) list.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(list.searchKeyword.getWindowToken(), 0);
			}
			list.nearbyListView.requestFocus();
			BlogApi.getInstance().removeListener(list.dataListener);
			break;
		case MSG_MORE_LOADED:
			// historyList's entries are copied into the adapter's list before historyList is
			// cleared; clearing first would append nothing.
			list.listAdapter.addItems(list.historyList);
			list.loadMoreProgress.setVisibility(View.GONE);
			list.loadMoreText.setVisibility(View.VISIBLE);
			list.listAdapter.notifyDataSetChanged();
			list.loadMoreFooter.setClickable(true);
			list.historyList.clear();
			BlogApi.getInstance().removeListener(list.dataListener);
			break;

		case MSG_MORE_FAILED:
			// searchMode steps back by one, e.g. from 3 to 2.
			list.searchMode--;
			if (list.loadMoreProgress != null
					&& list.loadMoreProgress.getVisibility() == View.VISIBLE)
				list.loadMoreProgress.setVisibility(View.GONE);
			Toast.makeText(list, list.getString(R.string.connect_server_error),
					Toast.LENGTH_SHORT).show();
			BlogApi.getInstance().removeListener(list.dataListener);

			break;
		case MSG_NO_MORE:
			list.searchMode--;
			// Hides both the spinner and the load-more text, so the footer offers no further
			// loading; dataListener stays registered in this case.
			list.loadMoreProgress.setVisibility(View.GONE);
			list.loadMoreText.setVisibility(View.GONE);
			Toast.makeText(list, "没有更多数据了", Toast.LENGTH_LONG).show();
			break;
		}
	}
}
