package com.netease.util.oauth;

/**
 * One request parameter (name and value) of a signed request.
 */
public class OAuthParameter {

	public String name;
	public String value;

	public OAuthParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
