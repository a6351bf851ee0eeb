/*
 * Connection contract: open to a host and port, obtain input and output streams, then flush, reset
 * or close.
 */
package com.netease.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface Transport {
	
	public void open(String host, int port) throws IOException;

	public void close();

	public InputStream openInput() throws IOException;

	public OutputStream openOutput() throws IOException;

	public void flush();

	public void reset();
}
