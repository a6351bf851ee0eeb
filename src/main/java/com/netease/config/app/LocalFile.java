/*
 * Adapts a java.io.File at a fixed path to the StorageFile interface, handing name, directory
 * check, rename, length and stream opening to that File. A read-only flag fixed at construction
 * makes openOutput refuse.
 */
package com.netease.config.app;

import com.netease.config.StorageFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LocalFile implements StorageFile {
	/**
	 * Stays false unless the two-argument constructor sets it.
	 */
	private boolean readOnly=false;
	private File file;

	public LocalFile(String path) {
		file = new File(path);
	}

	public LocalFile(String path, boolean readOnly) {
		this.readOnly = readOnly;
		file = new File(path);
	}

	@Override
	public boolean exists() {
		return false;
	}

	@Override
	public boolean renameTo(String path) {
		File f2 = new File(path);
		// The field keeps the old path after a successful rename.
		return file.renameTo(f2);
	}

	@Override
	public boolean isReadable() {

		return false;
	}

	@Override
	public String getName() {

		return file.getName();
	}

	@Override
	public boolean isDirectory() {

		return file.isDirectory();
	}

	@Override
	public void truncate() {

	}

	@Override
	public long length() {

		// Reports 0 for a directory or a missing path.
		return file.isFile() ? file.length() : 0;
	}

	@Override
	public OutputStream openOutput() throws IOException {
		// Refuses before FileOutputStream is built, since building it would empty an existing
		// file.
		if(this.readOnly)
			throw new IOException();
			
					
		return new FileOutputStream(file);
	}

	@Override
	public InputStream openInput() throws FileNotFoundException {

		return new FileInputStream(file);
	}

}
