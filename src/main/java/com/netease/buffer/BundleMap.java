/*
 * Stores named Bundle2 records in a Hashtable keyed by string. LinkFrame.readMap fills one from a
 * count followed by string-keyed bundles. Hashtable rejects null keys and null values with an
 * exception.
 */
package com.netease.buffer;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Bundle包
 */
public class BundleMap {
	public Hashtable table;

	/**
	 * create empty bundle
	 */
	public BundleMap() {
		table = new Hashtable();
	}

	public Enumeration keys(){
		return table.keys();
	}
	public void remove(String key) {
		table.remove(key);
	}

	public void put(String key, Bundle2 bundle) {
		table.put(key, bundle);
	}

	public int size() {
		return table.size();
	}

	public Bundle2 get(String key) {
		return (Bundle2) table.get(key);

	}

	public void clear() {
		table.clear();
	}
}
