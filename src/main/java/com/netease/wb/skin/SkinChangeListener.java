/*
 * Callback through which open activities learn the id of a newly selected skin.
 */
package com.netease.wb.skin;

public interface SkinChangeListener {
	public void onSkinChanged(int skin);
}
