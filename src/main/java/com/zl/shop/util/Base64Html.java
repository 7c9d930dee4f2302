package com.zl.shop.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * The home page address comes from the server as Base64 of its UTF-8 text.
 */
public class Base64Html {

	/** Decodes Base64 text back to the address it carries. */
	public static String getDecode(String str) throws UnsupportedEncodingException {
		return new String(Base64.decode(str, Base64.DEFAULT), "UTF-8");
	}
}
