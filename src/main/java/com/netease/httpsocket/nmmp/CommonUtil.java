package com.netease.httpsocket.nmmp;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class CommonUtil {
	private CommonUtil() {
	}

	/**
	 * convert string to corresponding int, return default value when it cannot be parsed.
	 */
	public static int parseIntOrDefault(String s, int d) {
		// Null input also yields d, since parseInt throws NumberFormatException for null.
		int result = d;
		try {
			result = Integer.parseInt(s);
		} catch (NumberFormatException e) {
		}
		
		return result;
	}
	
	private static final HashMap registry = new HashMap();
	
	/**
	 * convert string to corresponding long, return default when it cannot be parsed.
	 */
	public static long parseLongOrDefault(String s, long d) {
		long result = d;
		try {
			result = Long.parseLong(s);
		} catch (NumberFormatException e) {
		}
		
		return result;
	}
	
	/**
	 * Strips Character.isWhitespace characters from both ends. Null and "" come back unchanged,
	 * and all-whitespace input gives "".
	 */
	public static String trim(String s) {
		String t = s;
		if (t != null && !"".equals(t)) {
			int length = t.length();
			int ps = 0, pe = length - 1;
			
			while (ps < length && Character.isWhitespace(t.charAt(ps)))
				++ps;
			while (pe >= 0 && Character.isWhitespace(t.charAt(pe)))
				--pe;
			if (pe < ps) {
				t = "";
			} else {
				t = t.substring(ps, pe + 1);
			}
		}
		
		return t;
	}
	
	/**
	 * get registry map in read-only state
	 */
	public static Map getRegistry() {
		// Read-only view: later changes to registry still show through it.
		return Collections.unmodifiableMap(registry);
	}
	
	private static String cachedId;
	private static int counter;
	/**
	 * generate unique string sequentially
	 */
	synchronized static String nextId() {
		if (cachedId == null) {
			Random rand = new Random();
			cachedId = System.currentTimeMillis() + "" + rand.nextInt();
		}
		
		int i = counter++;
		String id = cachedId + i;
		return id;
	}
}
