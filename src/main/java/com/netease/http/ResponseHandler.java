package com.netease.http;

import com.netease.config.HttpMessage;

import java.io.InputStream;

/**
 * Standard response handling
 */
public interface ResponseHandler {
	/**
	 * Progress listener for http requests
	 * @param id - id of the request
	 * @param loaded - loaded data
	 * @param total - total data to download
	 */
	public void onProgress(int id, int loaded, int total);
	/**
	 * Invoked when status (for http requests) is resolved
	 * @param id - request id
	 * @param code - status
	 * @param fromCache - whether the response is from the cache
	 */
	public void onCancel(int id, int code, boolean fromCache);
	
	/**
	 * Invoked when data is fetched
	 * @param id - request id
	 * @param status - http status
	 * @param data - data gotten
	 * @param response - original response object
	 */
	public void onError(int id, int status, byte[] data, HttpMessage response);
	
	/**
	 * Invoked when handling data as a stream
	 * @param id - request id
	 * @param stream - input stream of data
	 * @param size - size of data 
	 * @param response - original response object
	 */
	public void onStream(int id, InputStream stream, long size, HttpMessage response);
	
	/**
	 * Final responder for request when request is complete.
	 * @param id - id of original request
	 * @param content - body returned
	 * @param response - original response object
	 */
	public void onSuccess(int id, byte[] content, HttpMessage response);
}
