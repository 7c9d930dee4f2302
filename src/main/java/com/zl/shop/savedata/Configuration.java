/*
 * Stores and reads three settings, a login flag, a token string and a protection flag, each under
 * its own key in the private SharedPreferences file "configuration". The three writers open the
 * file, change one key and commit, and they do nothing when the context is null. The readers fall
 * back to a fixed default when the key has never been written.
 */
package com.zl.shop.savedata;

import android.content.Context;
import android.content.SharedPreferences;

public class Configuration {
	// 是否登录
	public void writeaIsLogin(Context context, Boolean isLogin) {
		if (context != null) {
			SharedPreferences pref = context.getSharedPreferences(
					"configuration", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("isLogin", isLogin);
			// commit writes to disk before returning, so a read that follows right after sees the
			// new value.
			editor.commit();
		}
	}

	/**
	 * Returns false until a value has been written, and the context must be non-null here.
	 */
	public boolean readaIsLogin(Context context) {
		boolean isLogin = context.getSharedPreferences("configuration",
				Context.MODE_PRIVATE).getBoolean("isLogin", false);
		return isLogin;
	}

	// Token
	public void writeaToken(Context context, String Token) {
		if (context != null) {
			SharedPreferences pref = context.getSharedPreferences(
					"configuration", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("Token", Token);
			editor.commit();
		}
	}

	/**
	 * Returns null until a token has been written.
	 */
	public String readaToken(Context context) {
		String Token = context.getSharedPreferences("configuration",
				Context.MODE_PRIVATE).getString("Token", null);
		return Token;
	}

	// 是否应用保护
	public void writeaIsProtect(Context context, Boolean isShowImage) {
		if (context != null) {
			SharedPreferences pref = context.getSharedPreferences(
					"configuration", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("isProtect", isShowImage);
			editor.commit();
		}
	}

	/**
	 * Defaults to true, so protection counts as on until false has been stored.
	 */
	public Boolean readaIsProtect(Context context) {
		boolean isProtect = context.getSharedPreferences("configuration",
				Context.MODE_PRIVATE).getBoolean("isProtect", true);
		return isProtect;
	}

	public String readaIsFist(Context applicationContext) {
		return null;
	}

	public void writeaIsFist(Context applicationContext, String isFist) {
	}

}
