package com.ralreno.oncon.api.core.im.data;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest and hex helpers; the message tables are named m_ plus the hex MD5 of the thread id.
 */
public class MD5 {

	public static byte[] md5(byte[] input) {
		try {
			// MD5 is a required algorithm on every Java platform, so the checked exception is only
			// rethrown unchecked.
			return MessageDigest.getInstance("MD5").digest(input);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String bytes2hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The mask maps the signed byte to 0..255, and a single digit gets a leading zero.
			// Each byte thus gives two lowercase characters, e.g. 0x0a gives "0a".
			String hex = Integer.toHexString(b & 0xff);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}
}
