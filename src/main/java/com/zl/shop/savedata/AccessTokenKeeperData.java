package com.zl.shop.savedata;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token (uid, token, expiry time) in the preferences, so that a later
 * sign-in can use it while it is still valid.
 */
public class AccessTokenKeeperData {

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		if (context != null) {
			SharedPreferences.Editor edit = context.getSharedPreferences("weibo",
					Context.MODE_PRIVATE).edit();
			edit.putString("uid", token.getUid());
			edit.putString("token", token.getToken());
			edit.putLong("expiresTime", token.getExpiresTime());
			edit.commit();
		}
	}

	/** The stored token; with none stored its fields are empty and it is not valid. */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("weibo",
				Context.MODE_PRIVATE);
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setUid(preferences.getString("uid", ""));
		token.setToken(preferences.getString("token", ""));
		token.setExpiresTime(preferences.getLong("expiresTime", 0));
		return token;
	}
}
