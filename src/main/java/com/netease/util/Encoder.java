package com.netease.util;

/**
 * Percent-encoder used when the signing key is built; see UrlCodec.
 */
public class Encoder {

	public static String encode(String s) {
		return UrlCodec.encode(s);
	}
}
