package com.zl.shop.wxapi.weixin;

import java.security.MessageDigest;

/**
 * MD5 for the WeChat pay request fields (nonce).
 */
public class MD5 {

	/** The MD5 of buffer as 32 lowercase hex digits, or null if MD5 is not available. */
	public static String getMessageDigest(byte[] buffer) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
