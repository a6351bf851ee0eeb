/*
 * Callbacks reporting the index and entry of each added or removed item.
 */
package com.netease.buffer;

public interface Observer {

	public void onItemAdded(int index, Object entry);
	
	public void onItemRemoved(int index, Object entry);
}
