package com.netease.util;

import java.math.BigInteger;

/**
 * Raw (unpadded) RSA private-key operation of the push handshake. RsaSetup takes the modulus and
 * the private exponent as hexadecimal text; RsaProcess takes the ciphertext as hexadecimal text
 * and returns c^d mod n as big-endian bytes (leading zero bytes are left to the caller).
 */
public class RSA {

	static BigInteger modulus;
	static BigInteger exponent;

	public static synchronized void RsaCreateInstance() {
		modulus = null;
		exponent = null;
	}

	/** Key text that is not hexadecimal leaves the instance without a key. */
	public static synchronized void RsaSetup(String modulusHex, String exponentHex) {
		try {
			modulus = new BigInteger(modulusHex.trim(), 16);
			exponent = new BigInteger(exponentHex.trim(), 16);
		} catch (NumberFormatException e) {
			modulus = null;
			exponent = null;
		}
	}

	public static synchronized byte[] RsaProcess(String cipherHex) {
		if (modulus == null || exponent == null) {
			throw new IllegalStateException("RSA key not set");
		}
		BigInteger c = new BigInteger(cipherHex.trim(), 16);
		return c.modPow(exponent, modulus).toByteArray();
	}

	public static synchronized void RsaReleaseInstance() {
		modulus = null;
		exponent = null;
	}
}
