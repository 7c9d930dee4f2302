package com.zl.shop.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * The two helpers every request uses for its signature: a fresh timer value and the MD5 of
 * timer plus salt.
 */
public class MD5Utils {

	/** A new random UUID without its dashes, sent as the request's timer. */
	public static String getUUIDstr() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** The MD5 of the UTF-8 bytes of str, as 32 lowercase hex digits. */
	public static String getMD5Str(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
