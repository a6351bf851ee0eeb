package com.netease.util.oauth;

import com.netease.http.HttpRequest;
import com.netease.http.TaggedRequest;
import com.netease.util.UrlCodec;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Builds the API requests. The parameters go into the query string (GET) or a form body (POST);
 * the OAuth signature is added at send time by RequestManager.prepare, from the state held in
 * RequestConfig, for which this class is the front.
 */
public class OAuthClient {

	private static OAuthClient instance;

	/** The access token secret as this client knows it; clearToken empties it. */
	public String secret = "";

	public static synchronized OAuthClient getInstance() {
		if (instance == null) {
			instance = new OAuthClient();
		}
		return instance;
	}

	/** Sets the consumer key and secret. */
	public void setToken(String consumerKey, String consumerSecret) {
		RequestConfig config = RequestConfig.getInstance();
		config.consumerKey = consumerKey;
		config.consumerSecret = consumerSecret;
	}

	public void setSigningKey(String key) {
		RequestConfig.getInstance().setSigningKey(key);
	}

	/** Drops the access token pair; requests are then signed with the consumer key only. */
	public void clearToken() {
		RequestConfig.getInstance().setToken("", "");
		secret = "";
	}

	public HttpRequest createRequest(String method, String url, Hashtable params) {
		url = stripQuestionMark(url);
		String query = buildQuery(params);
		TaggedRequest request = new TaggedRequest(method, url, params, query, null, RequestConfig.getInstance());
		if ("POST".equals(method)) {
			request.setBody("application/x-www-form-urlencoded", getBytes(query));
		} else if (query.length() > 0) {
			request.setUrl(url + "?" + query);
		}
		return request;
	}

	/**
	 * The multipart body (the parameters plus the file, read from fileName when data is null) is
	 * built at send time, when setPartParameter has named the file part.
	 */
	public HttpRequest createUploadRequest(String method, String url, Hashtable params, String fileName, byte[] data) {
		return new TaggedRequest(method, stripQuestionMark(url), params, fileName, data, RequestConfig.getInstance());
	}

	static String stripQuestionMark(String url) {
		return url.endsWith("?") ? url.substring(0, url.length() - 1) : url;
	}

	/** name=value pairs, percent-encoded and joined with '&'. */
	public static String buildQuery(Hashtable params) {
		StringBuffer buffer = new StringBuffer();
		if (params != null) {
			Enumeration e = params.elements();
			while (e.hasMoreElements()) {
				OAuthParameter p = (OAuthParameter) e.nextElement();
				if (buffer.length() > 0) {
					buffer.append('&');
				}
				buffer.append(UrlCodec.encode(p.name)).append('=').append(UrlCodec.encode(p.value));
			}
		}
		return buffer.toString();
	}

	static byte[] getBytes(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
