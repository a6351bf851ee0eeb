package com.netease.config.app;

import com.netease.config.HttpMessage;
import com.netease.http.ClientHttpMessage;
import com.netease.http.HttpManager;

/**
 * Opens a synchronous HTTP exchange; the request goes out when its response is first asked for.
 */
public class HttpMessageFactory {

	public static HttpMessage createMessage(String url, String method) {
		return new ClientHttpMessage(HttpManager.createClient(), url, method);
	}
}
