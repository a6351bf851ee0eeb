package com.netease.util;

/**
 * Converts the values the app hides (consumer key and secret). They are handed on unchanged.
 */
public class StringCodec {

	public static String convert(String s) {
		return s;
	}
}
