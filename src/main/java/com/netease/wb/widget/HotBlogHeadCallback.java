/*
 * Receives recommended-trend results for a HotBlogHead and acts only when the serial equals
 * head.requestState, so stale replies are ignored. On either outcome it resets requestState to -1
 * and unregisters the head's data listener. On success it shows the head, reports true and sets
 * the trend items. On failure it reports false and toasts the error message.
 */
package com.netease.wb.widget;

import android.view.View;
import android.widget.Toast;

import com.netease.comment.TrendItem;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;

class HotBlogHeadCallback extends MessageDispatcher{
	final HotBlogHead head;
	HotBlogHeadCallback(HotBlogHead head) {
		this.head = head;
	}
	
	@Override
	public void onRecommendedTrendsSince(int operateSerial, TrendItem[] trendItems) {
		if(head.requestState==operateSerial){
			head.requestState = -1;
			BlogApi.getInstance().removeListener(head.dataListener);
			head.setVisibility(View.VISIBLE);
			head.listener.onLoadingChanged(true);
			head.setBlogs(trendItems);
		}
	}
	
	@Override
	public void onRecommendedTrendsSinceError(int opCode, int errCode, String errMsg) {
		if(head.requestState==opCode){
			head.requestState = -1;
			BlogApi.getInstance().removeListener(head.dataListener);
			head.listener.onLoadingChanged(false);
			Toast.makeText(head.context, errMsg, Toast.LENGTH_SHORT).show();
		}
	}
}
