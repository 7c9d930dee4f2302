package com.zl.shop.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES of the password, as the server expects it: "DES/CBC/PKCS5Padding", the key is the UTF-8
 * bytes of the 8-character key (the first 8 characters of the token), the IV is the same 8
 * bytes, and the cipher text is returned as Base64 (NO_WRAP, no line breaks). The callers then
 * Base64 this text once more (Base64.DEFAULT) before sending it.
 */
public class DES {

	public static String encrypt(String text, String key) throws Exception {
		byte[] keyBytes = key.getBytes("UTF-8");
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		SecretKey secretKey = factory.generateSecret(new DESKeySpec(keyBytes));
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(keyBytes, 0, 8));
		byte[] result = cipher.doFinal(text.getBytes("UTF-8"));
		return Base64.encodeToString(result, Base64.NO_WRAP);
	}
}
