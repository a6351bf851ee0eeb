package com.netease.http;

import com.netease.config.HttpMessage;
import com.netease.config.ProgressListener;
import com.netease.util.TaskResult;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * HttpMessage over an Apache HttpClient exchange. A message made by HttpMessageFactory is sent on
 * the first call that needs the response (getResponseCode, getInputStream, a header); one made by
 * HttpManager wraps a response that has already arrived.
 */
public class ClientHttpMessage implements HttpMessage {

	HttpClient client;
	HttpRequestBase request;
	HttpResponse response;
	ByteArrayOutputStream body;
	String contentType;
	String charset;
	ProgressListener progressListener;
	InputStream content;

	public ClientHttpMessage(HttpClient client, String url, String method) {
		this.client = client;
		this.request = HttpRequest.METHOD_POST.equalsIgnoreCase(method) ? new HttpPost(url) : new HttpGet(url);
	}

	ClientHttpMessage(HttpRequestBase request, HttpResponse response) {
		this.request = request;
		this.response = response;
	}

	/** Sends the request unless that has been done; a failure is reported as -1 by the callers. */
	HttpResponse execute() throws IOException {
		if (response == null) {
			if (body != null && request instanceof HttpEntityEnclosingRequest) {
				ByteArrayEntity entity = new ByteArrayEntity(body.toByteArray());
				if (contentType != null) {
					entity.setContentType(charset != null ? contentType + "; charset=" + charset : contentType);
				}
				((HttpEntityEnclosingRequest) request).setEntity(entity);
			}
			response = client.execute(request);
		}
		return response;
	}

	HttpResponse responseOrNull() {
		try {
			return execute();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getHeader(String name) {
		HttpResponse r = responseOrNull();
		Header h = r != null ? r.getFirstHeader(name) : null;
		return h != null ? h.getValue() : null;
	}

	public String getHeaderName(int index) {
		HttpResponse r = responseOrNull();
		Header[] all = r != null ? r.getAllHeaders() : new Header[0];
		return index < all.length ? all[index].getName() : null;
	}

	public String getHeaderValue(int index) {
		HttpResponse r = responseOrNull();
		Header[] all = r != null ? r.getAllHeaders() : new Header[0];
		return index < all.length ? all[index].getValue() : null;
	}

	public String getMethod() {
		return request.getMethod();
	}

	public int getResponseCode() {
		HttpResponse r = responseOrNull();
		return r != null ? r.getStatusLine().getStatusCode() : -1;
	}

	public InputStream getInputStream() {
		if (content == null) {
			HttpResponse r = responseOrNull();
			HttpEntity entity = r != null ? r.getEntity() : null;
			try {
				content = entity != null ? entity.getContent() : null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return content;
	}

	public DataInputStream getDataInputStream() {
		InputStream in = getInputStream();
		return in != null ? new DataInputStream(in) : null;
	}

	public OutputStream getOutputStream() {
		if (body == null) {
			body = new ByteArrayOutputStream();
		}
		return body;
	}

	public DataOutputStream getDataOutputStream() {
		return new DataOutputStream(getOutputStream());
	}

	public void setProgressListener(ProgressListener listener) {
		this.progressListener = listener;
	}

	public void disconnect() throws IOException {
		if (content != null) {
			content.close();
			content = null;
		} else if (response != null && response.getEntity() != null) {
			response.getEntity().consumeContent();
		}
		request.abort();
	}

	public void setMethod(String method) {
		if (!method.equalsIgnoreCase(request.getMethod())) {
			HttpRequestBase other = HttpRequest.METHOD_POST.equalsIgnoreCase(method) ? new HttpPost(request.getURI())
					: new HttpGet(request.getURI());
			other.setHeaders(request.getAllHeaders());
			request = other;
		}
	}

	public void setContentLength(int length) {
		// The entity states its own length.
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public void setHeader(String name, String value) {
		request.setHeader(name, value);
	}

	public long getBodyLength() {
		HttpResponse r = responseOrNull();
		return r != null && r.getEntity() != null ? r.getEntity().getContentLength() : -1;
	}

	public int getContentLength() {
		return (int) getBodyLength();
	}

	/** Sends one header whose value is the table as "key=value; key=value". */
	public void setHeaderTable(String name, Hashtable attrTable) {
		StringBuffer value = new StringBuffer();
		Enumeration keys = attrTable.keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			if (value.length() > 0) {
				value.append("; ");
			}
			value.append(key).append('=').append(attrTable.get(key));
		}
		request.setHeader(name, value.toString());
	}

	public void setHeaders(Hashtable headerTable) {
		if (headerTable == null) {
			return;
		}
		Enumeration keys = headerTable.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			request.setHeader(key, String.valueOf(headerTable.get(key)));
		}
	}

	public TaskResult[] getParts() {
		HttpResponse r = responseOrNull();
		Header[] all = r != null ? r.getAllHeaders() : new Header[0];
		TaskResult[] parts = new TaskResult[all.length];
		for (int i = 0; i < all.length; i++) {
			parts[i] = new TaskResult(all[i].getName(), all[i].getValue());
		}
		return parts;
	}

	public void writeBody(byte[] data) {
		try {
			getOutputStream().write(data);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
