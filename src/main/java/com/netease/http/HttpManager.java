package com.netease.http;

import com.netease.config.app.Logger;
import com.netease.http2.ConnectionInfo;
import com.netease.http2.MultiPartEntity;
import com.netease.http2.SessionProvider;
import com.netease.http2.TrustSocketFactory;
import com.netease.location.CommonUtils;
import com.netease.wb.app.WbApp;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The HTTP engine: requests handed to send are run in order of arrival by a few worker threads
 * over one Apache DefaultHttpClient, and each outcome goes to the request's ResponseHandler.
 * 2xx gives onSuccess, any other status onError(status); a transport failure gives onError with
 * 6001 (network), 6002 (other failure) or 6003 (protocol). A request that asks for a refresh
 * (TaggedRequest after a 401 and a successful re-login) is signed and sent once more.
 */
public class HttpManager {

	static final String TAG = "HttpManager";
	static final int WORKERS = 4;

	static int requestCounter = 0;

	public static synchronized int nextRequestId() {
		return ++requestCounter;
	}

	final LinkedBlockingQueue queue = new LinkedBlockingQueue();
	DefaultHttpClient client;
	boolean started;
	boolean secureRegistered;

	/** Starts the worker threads; later calls do nothing. */
	public synchronized void start() {
		if (started) {
			return;
		}
		started = true;
		client = createClient();
		for (int i = 0; i < WORKERS; i++) {
			Thread worker = new HttpWorker(this);
			worker.setName(TAG + "-" + i);
			worker.setDaemon(true);
			worker.start();
		}
	}

	public void send(HttpRequest request) {
		queue.add(request);
	}

	/** Drops the requests that have not been taken by a worker yet. */
	public void clear() {
		queue.clear();
	}

	public static DefaultHttpClient createClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 60000);
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		// The same proxy as the push tunnel's, when the session reports one.
		ConnectionInfo info = SessionProvider.getInstance(WbApp.getInstance()).getConnectionInfo();
		if (info != null && !CommonUtils.isEmpty(info.type)) {
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(info.type, info.length));
		}
		return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
	}

	/** https goes through TrustSocketFactory, set up on the first https request. */
	synchronized void registerSecureScheme() {
		if (!secureRegistered) {
			SocketFactory factory = TrustSocketFactory.getInstance();
			if (factory != null) {
				client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", factory, 443));
			}
			secureRegistered = true;
		}
	}

	void process(HttpRequest request) {
		ResponseHandler listener = request.getListener();
		int id = request.getId();
		if (request.isCancelled()) {
			if (listener != null) {
				listener.onCancel(id, 0, true);
			}
			return;
		}
		try {
			boolean resent = false;
			while (true) {
				request.onStart();
				if (request.getUrl().startsWith("https")) {
					registerSecureScheme();
				}
				HttpRequestBase method = build(request);
				HttpResponse response = client.execute(method);
				ClientHttpMessage message = new ClientHttpMessage(method, response);
				if (!resent && request.shouldRefresh(message)) {
					message.disconnect();
					resent = true;
					continue;
				}
				int status = response.getStatusLine().getStatusCode();
				byte[] data = readAll(response.getEntity());
				if (request.isCancelled()) {
					if (listener != null) {
						listener.onCancel(id, status, true);
					}
				} else if (listener != null) {
					if (status >= 200 && status < 300) {
						listener.onSuccess(id, data, message);
					} else {
						listener.onError(id, status, data, message);
					}
				}
				return;
			}
		} catch (ClientProtocolException e) {
			Logger.warn(TAG, request.getUrl() + ": " + e);
			fail(request, 6003);
		} catch (IOException e) {
			Logger.warn(TAG, request.getUrl() + ": " + e);
			fail(request, 6001);
		} catch (Exception e) {
			Logger.warn(TAG, request.getUrl() + ": " + e);
			fail(request, 6002);
		}
	}

	void fail(HttpRequest request, int code) {
		if (request.getListener() != null && !request.isCancelled()) {
			request.getListener().onError(request.getId(), code, null, null);
		}
	}

	HttpRequestBase build(HttpRequest request) {
		HttpRequestBase method;
		if (HttpRequest.METHOD_POST.equalsIgnoreCase(request.getMethod())) {
			method = new HttpPost(request.getUrl());
		} else {
			method = new HttpGet(request.getUrl());
		}
		copyHeaders(method, request.getHeaders());
		copyHeaders(method, request.getExtraHeaders());
		Hashtable params = request.getParams();
		if (params != null) {
			Enumeration keys = params.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				method.getParams().setParameter(key, params.get(key));
			}
		}
		byte[] body = request.getBody();
		if (body != null && method instanceof HttpEntityEnclosingRequest) {
			MultiPartEntity entity = new MultiPartEntity();
			entity.addStream(new ByteArrayInputStream(body), body.length);
			if (request.getListener() != null) {
				entity.setProgressListener(new ProgressForwarder(this, request));
			}
			if (request.getContentType() != null) {
				entity.setContentType(request.getContentType());
			}
			((HttpEntityEnclosingRequest) method).setEntity(entity);
		}
		return method;
	}

	static void copyHeaders(HttpRequestBase method, Hashtable headers) {
		if (headers != null) {
			Enumeration keys = headers.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				method.setHeader(key, String.valueOf(headers.get(key)));
			}
		}
	}

	static byte[] readAll(HttpEntity entity) throws IOException {
		if (entity == null) {
			return new byte[0];
		}
		InputStream in = entity.getContent();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}
}
