package com.netease.util;

import android.util.Base64;

/**
 * Codec of the push handshake: the server sends the session key Base64-encoded.
 */
public class HttpSocket {

	public static byte[] decode(byte[] data) {
		return Base64.decode(data, Base64.DEFAULT);
	}
}
