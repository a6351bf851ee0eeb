/*
 * Receives progress as current and total int counts; HttpMessage accepts one through
 * setProgressListener.
 */
package com.netease.config;

public interface ProgressListener {
	public void onProgress(int current, int total);
}
