package com.netease.util.crypto;

/**
 * RC4 stream cipher. Encryption and decryption are the same operation; the direction flag of
 * init is accepted and not needed. The state runs on across process calls.
 */
public class Rc4Cipher {

	private final byte[] state = new byte[256];
	private int x;
	private int y;

	public void init(boolean forEncryption, CipherKey key) {
		byte[] k = key.getKey();
		for (int i = 0; i < 256; i++) {
			state[i] = (byte) i;
		}
		int j = 0;
		for (int i = 0; i < 256; i++) {
			j = (j + (state[i] & 0xff) + (k[i % k.length] & 0xff)) & 0xff;
			byte t = state[i];
			state[i] = state[j];
			state[j] = t;
		}
		x = 0;
		y = 0;
	}

	/** in and out may be the same array. */
	public void process(byte[] in, int inOff, int len, byte[] out, int outOff) {
		for (int i = 0; i < len; i++) {
			x = (x + 1) & 0xff;
			y = (y + (state[x] & 0xff)) & 0xff;
			byte t = state[x];
			state[x] = state[y];
			state[y] = t;
			out[outOff + i] = (byte) (in[inOff + i] ^ state[((state[x] & 0xff) + (state[y] & 0xff)) & 0xff]);
		}
	}
}
