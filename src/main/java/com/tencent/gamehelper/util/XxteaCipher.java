/*
 * XXTEA block encryption over little-endian 32-bit words. toIntArray packs the bytes, encryptInts
 * and decryptInts run the rounds, and toByteArray unpacks them. encrypt appends the plain length
 * as an extra word before ciphering; decrypt reads it back from the last word to trim the padding.
 */
package com.tencent.gamehelper.util;

public class XxteaCipher {

	/**
	 * Encrypts the source byte array with XXTEA using content as the
	 * encryption key.
	 * 
	 * @param src
	 * @param content
	 * @return the encrypted bytes
	 */
	public static byte[] encrypt(byte[] src, byte[] content) {
		if (src.length == 0)
			return src;
		// The data carries its length word but the key doesn't. So 5 bytes become 2 words plus the
		// length, 3 words in all.
		int[] vEnc = encryptInts(toIntArray(src, true), toIntArray(content, false));
		return toByteArray(vEnc, false);
	}

	/**
	 * Decrypts the source byte array with XXTEA using content as the
	 * decryption key.
	 * 
	 * @param src
	 * @param content
	 * @return the decrypted bytes, or null if the stored length is invalid
	 */
	public static byte[] decrypt(byte[] src, byte[] content) {
		if (src.length == 0)
			return src;
		int[] vDec = decryptInts(toIntArray(src, false), toIntArray(content, false));
		// Returns null when the recovered length word is negative or larger than the output. This
		// can happen, for example, with a different key.
		return toByteArray(vDec, true);
	}

	/**
	 * Fewer than two words are returned unchanged. A key shorter than four words is padded with
	 * zeros. Key indices are masked to 0..3, so only the first four key words are used.
	 */
	public static int[] encryptInts(int[] v, int[] k) {
		int n = v.length - 1;
		if (n < 1) {
			return v;
		}
		if (k.length < 4) {
			int[] key = new int[4];

			System.arraycopy(k, 0, key, 0, k.length);
			k = key;
		}
		int z = v[n], y = v[0], sum = 0;

		// Shorter data gets more rounds. With 2 words (n = 1) there are 6 + 26 = 32 rounds, and 50
		// or more words get 6.
		int rounds = 6 + 52 / (n + 1);
		int e;
		while (--rounds >= 0) {
			sum -= 0x61c88647;
			e = sum >>> 2 & 3;
			int p = 0;
			for (; p < n; p++) {
				y = v[p + 1];
				z = v[p] += (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 0x0000003 ^ e] ^ z);
			}
			y = v[0];
			z = v[n] += (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 0x0000003 ^ e] ^ z);
		}

		return v;

	}

	public static int[] decryptInts(int[] v, int[] k) {
		int n = v.length - 1;
		if (n < 1) {
			return v;
		}
		if (k.length < 4) {
			int[] key = new int[4];

			System.arraycopy(k, 0, key, 0, k.length);
			k = key;
		}

		// always n >= 1
		int i, e, z = v[n], y = v[0], sum = -0x61c88647 * (6 + 52 / (n + 1));
		while (sum != 0) {
			e = sum >>> 2 & 3;
			for (i = n; i > 0; i--) {
				z = v[i - 1];
				v[i] -= ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[i & 0x0000003 ^ e] ^ z));
				y = v[i];

			}
			z = v[n];
			v[0] -= ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[i & 0x0000003 ^ e] ^ z));
			y = v[0];
			sum += 0x61c88647;
		}

		return v;
	}

	private static int[] toIntArray(byte[] bs, boolean includeLength) {
		// Rounds the byte count up to whole words. Byte i goes into word i/4 at bit (i%4)*8.
		int n = (bs.length & 3) == 0 ? bs.length >>> 2 : (bs.length >>> 2) + 1;
		int[] v;
		if (includeLength) {
			v = new int[n + 1];
			v[n] = bs.length;
		}
		else {
			v = new int[n];
		}
		int i, len = bs.length;
		for (i = 0; i < len; i++) {
			v[i >>> 2] |= (bs[i] & 0xff) << ((i & 3) << 3);
		}
		return v;

	}

	/**
	 * Without a length word every byte of every word is returned, including padding.
	 */
	private static byte[] toByteArray(int[] v, boolean includeLength) {
		int n = v.length << 2, i, len;
		if (includeLength) {
			len = v[v.length - 1];
			if (len < 0 || len > n)
				return null;
		}
		else {
			len = n;
		}
		byte[] bs = new byte[len];
		for (i = 0; i < len; i++) {
			bs[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
		}
		return bs;
	}
}
