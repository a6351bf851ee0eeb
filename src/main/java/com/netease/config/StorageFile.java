/*
 * Abstract storage file that reports existence, readability, directory status, length and name,
 * opens input or output streams, truncates, and renames to a new name.
 */
package com.netease.config;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 存储器文件抽象。
 *
 */
public interface StorageFile {

	public boolean isReadable();

	public void truncate();

	public InputStream openInput() throws FileNotFoundException;

	public boolean renameTo(String newName);

	public boolean exists();

	public boolean isDirectory();

	public long length();
	
	public OutputStream openOutput() throws IOException;

	/**
	 * 获取文件名称
	 */
	public String getName();

}
