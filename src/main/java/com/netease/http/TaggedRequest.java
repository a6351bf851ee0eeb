/*
 * An HttpRequest that also carries a name, attributes, tag and payload. On start it hands itself
 * to RequestManager.prepare. When a response has status 401, it asks BlogService to log in again
 * and lets that result decide whether the response is refreshed.
 */
package com.netease.http;

import com.netease.blog.service.BlogService;
import com.netease.config.HttpMessage;
import com.netease.util.oauth.RequestConfig;
import com.netease.util.request.RequestManager;

import java.util.Hashtable;

public class TaggedRequest extends HttpRequest {
	public TaggedRequest(String url) {
		super(url);

	}

	public TaggedRequest(String url, String method) {
		super(url, method);
	}

	public TaggedRequest(final String action, String url,
			Hashtable attributes, String query, byte[] body,
			RequestConfig playload) {
		// The action string both names the request and becomes its HTTP method. The body goes to
		// payload rather than the inherited body, so the method is not switched to POST.
		this(url, action);
		this.name = action;
		this.attributes = attributes;
		this.tag = query;
		this.payload = body;
	}

	public TaggedRequest(String url, byte[] body) {
		super(url, body);
	}
	
	static int instanceCount = 0;
    @Override
    public boolean shouldRefresh(HttpMessage response) {
    	super.shouldRefresh(response);
    	// 401 triggers a new login
    	if(response!=null&&response.getResponseCode()==401){
        	return BlogService.getInstance().reLogin();
        }
		return false;
	}

	@Override
	public void onStart() {
    	super.onStart();
    	RequestManager.prepare(this);
    }

	private String name;
	private Hashtable attributes;
	private String tag;
	private byte[] payload;

	public String getName() {
		return name;
	}

	public Hashtable getAttributes() {
		return attributes;
	}

	public String getTag() {
		return tag;
	}

	public byte[] getPayload() {
		return payload;
	}

	public RequestConfig getSettings() {
		return RequestConfig.getInstance();
	}

}
