package com.netease.util;

import com.netease.location.CommonUtils;

import java.util.Vector;

/**
 * String helpers used by the service and the models; they hand over to CommonUtils.
 */
public class StringUtil {

	public static boolean isEmpty(String s) {
		return CommonUtils.isEmpty(s);
	}

	/** Empty text and the text "null" become null. */
	public static String normalize(String s) {
		return CommonUtils.nullIfEmpty(s);
	}

	/** Reads back a value that was written with String.valueOf, so "null" becomes null. */
	public static String parseValue(String s) {
		return CommonUtils.nullIfEmpty(s);
	}

	public static String clean(String s) {
		return CommonUtils.nullIfEmpty(s);
	}

	public static String extractUrl(String s, int start) {
		return CommonUtils.extractUrl(s, start);
	}

	public static Vector split(String s, String token) {
		return CommonUtils.splitToVector(s, token);
	}

	public static String encode(String s) {
		return UrlCodec.encode(s);
	}
}
