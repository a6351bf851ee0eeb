/*
 * Receives each cache-clearing phase code and its count from CacheClearTask.
 */
package com.netease.wb.sync;

public interface CacheProgressListener {
	public void onProgress(int phase, int progress);
}
