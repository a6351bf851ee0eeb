/*
 * Opens the full-image viewer: on click, the URL given at construction goes into the intent's
 * image_url extra and ViewImage is started from the stored context.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class ImagePreviewClickListener implements View.OnClickListener {
	private Context context;
	private String url;
	final BlogItemHolder owner;

	/**
	 * 查看图片的监听，点击后跳转到查看图片的界面
	 * 
	 * @param srcUrl ,大图的url
	 * @param context ,上下文
	 */
	public ImagePreviewClickListener(BlogItemHolder owner, String srcUrl, Context context) {
	  this.owner = owner;
		this.url = srcUrl;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(context, ViewImage.class);
		intent.putExtra("image_url", url);
		context.startActivity(intent);
	}

}
