/*
 * Contract for an HTTP message. Callers read the status code, method and headers by name or by
 * index, and get plain or data input and output streams. They set the method, content length,
 * content type, charset and headers one at a time or from a Hashtable. Body size is exposed both
 * as a long (getBodyLength) and as an int (getContentLength). Multipart content comes back as
 * TaskResult parts, and a ProgressListener can be attached.
 */
package com.netease.config;

import com.netease.util.TaskResult;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

public interface HttpMessage
{
	public final static String MULTIPART_FORM_DATA = "multipart/form-data";

	public final static String URL_ENCODED_FORM = "application/x-www-form-urlencoded";

	/**
	 * Header name and value used together for chunked transfer coding, where the body length is
	 * not sent up front.
	 */
	public final static String TRANSFER_ENCODING = "Transfer-Encoding";

	public final static String CHUNKED = "chunked";

	public String getHeader(String name);

	public String getHeaderName(int index);

	public String getHeaderValue(int index);

	public String getMethod(); 

	public int getResponseCode();

	public InputStream getInputStream();

	public DataInputStream getDataInputStream();

	public OutputStream getOutputStream();

	public DataOutputStream getDataOutputStream();

	public void setProgressListener(ProgressListener listener);

	public void disconnect() throws IOException;

	public void setMethod(String method);

	public void setContentLength(int length);

	public void setContentType(String contentType);

	public void setCharset(String charset);

	public void setHeader(String name, String value);

	public long getBodyLength(); 

	public int getContentLength();

	public void setHeaderTable(String name, Hashtable attrTable);

	public void setHeaders(Hashtable headerTable);

	public TaskResult[] getParts();

	public void writeBody(byte[] body);
}
