package com.netease.util.crypto;

/**
 * Key bytes for a cipher.
 */
public class CipherKey {

	private final byte[] key;

	public CipherKey(byte[] key) {
		this.key = key;
	}

	public byte[] getKey() {
		return key;
	}
}
