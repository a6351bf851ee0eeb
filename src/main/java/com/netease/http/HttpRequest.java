package com.netease.http;

import com.netease.config.HttpMessage;

import java.util.Hashtable;

/**
 * Any request that can possibly be made. Request defaults to GET, unless body is set, in which case it will be set to POST automatically. 
 */
public class HttpRequest {

    /**
     * Get method, refer to {@link HttpRequest}
     */
    public static final String METHOD_GET = "GET";
    /**
     * POST method, refer to {@link HttpRequest}
     */
    public static final String METHOD_POST = "POST";

    /**
     * Unique request id assigned to this request
     * 
     */
    int id;
    /**
     * Http url
     */
    String url;
    /**
     * Http request method
     */
    String method;
    /**
     * List of request headers
     */
    Hashtable headers;
    /**
     * Request params.
     */
    Hashtable params;

    /**
     * Listener to handle different events in response cycle.
     */
    ResponseHandler listener;
    /**
     * Content type of request
     */
    String contentType;

    /**
     * Body data, as in bytes
     */
    byte[] body;

	boolean cacheable; //whether to use cache
    /**
     * Only cancel() sets this to true, and nothing here sets it back once set.
     */
    boolean cancelled = false;

    /**
     * Created an empty GET request with given url
     * The ID of the request is fixed on creation.
     * @param url - target url
     */
    public HttpRequest(String url) {
        this(url, METHOD_GET);
    }

    /**
     * Created an empty request with given method and url
     * @param url - target url
     * @param method - method
     */
    public HttpRequest(String url, String method) {
        this.url = url;
        this.method = method;
        // The id is fixed here, so later setUrl or setMethod calls keep the same id.
        this.id = HttpManager.nextRequestId();
		cancelled = false;
    }

    /**
     * Creates a post request with given url and content
     * @param url - target url
     * @param body - the body data of the request
     */
    public HttpRequest(String url, byte[] body) {
        this(url, METHOD_POST);
        // Set after delegating, so the POST chosen there stands even when body is null.
        this.body = body;
    }
   
    public int getId() {
		return id;
	}
    public void setListener(ResponseHandler listener) {
		this.listener = listener;
	}
    public void setUrl(String url) {
		this.url = url;
	}
    public void putParam(String key, Object value) {
    	if (params==null) params = new Hashtable();
		params.put(key, value);
	}
    public void putHeader(String key, String value) {
    	if (headers==null) headers = new Hashtable();
		headers.put(key, value);
	}
    /**
     * The method switches to POST only for a non-null ctype; a null ctype still replaces the body
     * but keeps the current method.
     */
    public void setBody(String ctype, byte[] body) {
		this.contentType = ctype;
		this.body = body;
		if (ctype!=null)
			method = METHOD_POST;
	}

	/**
	 * A null table is ignored, so this cannot clear headers that are already set.
	 */
	public void setHeaders(Hashtable headers) {
		if(headers!=null){
			this.headers = headers;
		}
	}

	public void setCacheable(boolean cache) {
		this.cacheable = cache;
	}
	
	/**
	 * A null array clears the body but leaves the method alone, so an earlier POST stays POST.
	 */
	public void setBodyBytes(byte[] bytes) {
		this.body = bytes;
		if(bytes!=null){
			method = METHOD_POST;
		}
	}

	/**
	 * Hook for refreshing cache
	 * @param response
	 */
	public boolean shouldRefresh(HttpMessage response){
		// The default never asks for a refresh; subclasses decide from the response.
		return false;
	};
	
	/**
	 * Hook for events after request is added to request queue and before it gets on the underlying http layer.
	 */
	public void onStart(){
		
	};
	
	public void setContentType(String contentType) {
		this.contentType = contentType;
		if(contentType!=null){
			this.method = METHOD_POST;
		}
	}
    /**
     * Kept apart from headers; setHeaders and putHeader never touch this table.
     */
    private Hashtable extraHeaders;
	public void putExtraHeader(String key, String value) {
		if (extraHeaders==null) extraHeaders = new Hashtable();
		extraHeaders.put(key, value);
	}

	public Hashtable getHeaders() {
		return headers;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public Hashtable getParams() {
		return params;
	}

	public String getMethod() {
		return method;
	}
    public String getUrl() {
		return url;
	}
    public ResponseHandler getListener() {
		return listener;
	}

	public String getContentType() {
		return contentType;
	}
	
	public byte[] getBody() {
		return body;
	}
	
	/**
	 * Returns the same array as getBody.
	 */
	public byte[] getRawBody() {
		return body;
	}
    public void cancel(){
        
        cancelled = true;
    }
    public boolean isCancelled(){
        return cancelled;
    }
	public boolean isCacheable() {
		return cacheable;
	}

	public Hashtable getExtraHeaders() {
		return extraHeaders;
	}

	/**
	 * Multipart settings of an upload; "name" is the form field of the file part.
	 */
	private Hashtable partParameters;
	public void setPartParameter(String key, String value) {
		if (partParameters==null) partParameters = new Hashtable();
		partParameters.put(key, value);
	}

	public Hashtable getPartParameters() {
		return partParameters;
	}
}
