/*
 * Single-method callback interface; implementers receive a no-argument onComplete call.
 */
package com.netease.config;

public interface Callback {
	public void onComplete();
}
