/*
 * Filename filter that accepts names beginning with a fixed, case-sensitive prefix; CacheClearTask
 * uses it to pick which cache files to delete.
 */
package com.netease.wb.sync;

import java.io.File;
import java.io.FilenameFilter;

class PrefixFilter implements FilenameFilter {
	@Override
	public boolean accept(File dir, String filename) {
		return (filename != null && filename.startsWith(prefix));
	}
	
	final CacheClearTask owner;
	private String prefix;

	public PrefixFilter(CacheClearTask task, String prefix) {
		this.owner = task;
		this.prefix = prefix;
	}
}
