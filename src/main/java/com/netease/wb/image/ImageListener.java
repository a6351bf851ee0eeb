/*
 * Low-level load events, tagged by request type, that ImageRequest relays to ImageManager.
 */
package com.netease.wb.image;

public interface ImageListener {
	public void onFailure(int type, int errorCode, String errText);
	public void onLoaded(int type, Object result);
	public void onProgress(int type, int current, String url);
}
