package com.netease.util.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Encodes the login password sent as x_auth_password. The scheme is Base64 (standard alphabet, no
 * line breaks) of the UTF-8 bytes; the server reverses it with a Base64 decode.
 */
public class PasswordCipher {

	private static PasswordCipher instance;

	public static synchronized PasswordCipher getInstance() {
		if (instance == null) {
			instance = new PasswordCipher();
		}
		return instance;
	}

	public String encrypt(String password) {
		if (password == null) {
			return null;
		}
		try {
			return Base64.encodeToString(password.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
