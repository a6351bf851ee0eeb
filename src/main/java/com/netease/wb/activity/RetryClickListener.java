/*
 * Resends a failed message: the clicked retry link carries its MessageItem as tag, and that item
 * is queued again through the session activity.
 */
package com.netease.wb.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener	 
	 {
		final MessageAdapter adapter;

		RetryClickListener(MessageAdapter item)
		{
			this.adapter = item;
		}

		public void onClick(View v)
		{
			MessageItem item = (MessageItem) v.getTag();
			adapter.activity.queueMessage(item);
		}
	}
