package com.netease.util;

import com.netease.location.CommonUtils;

/**
 * Text helpers of the API layer and the models.
 */
public class TextUtil {

	public static boolean isEmpty(String s) {
		return CommonUtils.isEmpty(s);
	}

	public static String replace(String source, String oldToken, String newToken) {
		return CommonUtils.replaceText(source, oldToken, newToken);
	}

	public static String encode(String s) {
		return UrlCodec.encode(s);
	}

	public static String decode(String s) {
		return UrlCodec.decode(s);
	}

	/** Turns the HTML entities the server escapes back into characters. Each call unescapes once. */
	public static String format(String s) {
		if (s == null) {
			return null;
		}
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
				.replace("&nbsp;", " ").replace("&amp;", "&");
	}

	public static String formatText(String s) {
		return format(s);
	}

	/** The source comes as a link such as {@code <a href="...">Android</a>}; only its text is kept. */
	public static String formatSource(String s) {
		if (s == null) {
			return null;
		}
		return format(s.replaceAll("<[^>]*>", "")).trim();
	}
}
