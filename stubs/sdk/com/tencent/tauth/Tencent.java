// Stand-in for the QQ SDK's entry point. login signs in at once as the QQ user named by the
// system properties qq.openid, qq.nickname, qq.figureurl and qq.gender (plain defaults), with a
// fresh access token, and hands the listener {openid, access_token, expires_in}.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

	private final QQToken token = new QQToken();

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		token.setOpenId(System.getProperty("qq.openid", "qq-user-0001"));
		token.setAccessToken(UUID.randomUUID().toString().replace("-", ""));
		final JSONObject response = new JSONObject();
		try {
			response.put("openid", token.getOpenId());
			response.put("access_token", token.getAccessToken());
			response.put("expires_in", "7776000");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
		return 0;
	}

	public QQToken getQQToken() {
		return token;
	}
}
