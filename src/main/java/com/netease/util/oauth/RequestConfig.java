package com.netease.util.oauth;

/**
 * The OAuth state shared by every signed request: consumer key and secret, the access token pair
 * and the HMAC-SHA1 signing key (encode(consumerSecret) + "&" + encode(tokenSecret)).
 */
public class RequestConfig {

	private static RequestConfig instance;

	public String consumerKey = "";
	public String consumerSecret = "";
	public String token = "";
	public String tokenSecret = "";
	public String signingKey = "&";

	public static synchronized RequestConfig getInstance() {
		if (instance == null) {
			instance = new RequestConfig();
		}
		return instance;
	}

	/** Sets the access token pair. */
	public void setToken(String token, String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}

	public void setSigningKey(String signingKey) {
		this.signingKey = signingKey;
	}
}
