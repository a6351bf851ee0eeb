package com.netease.util;

import com.netease.location.CommonUtils;

import java.util.Vector;

/**
 * Same helpers under the names the transactions use; see StringUtil.
 */
public class StringUtils {

	public static boolean isEmpty(String s) {
		return CommonUtils.isEmpty(s);
	}

	public static String nullIfEmpty(String s) {
		return CommonUtils.nullIfEmpty(s);
	}

	public static String nullToEmpty(String s) {
		return CommonUtils.nullToEmpty(s);
	}

	public static Vector split(String s, String token) {
		return CommonUtils.splitToVector(s, token);
	}

	public static String urlEncode(String s) {
		return UrlCodec.encode(s);
	}
}
