/*
 * Fetches the access token that the other request classes send as atoken, and stores it in
 * YYGGApplication.Token. The request is signed only with a timer/authSign pair, so it needs no
 * existing token. Unlike the other classes, the constructor does not start the request. Each call
 * to getToken creates a new client and sends one request.
 */
package com.zl.shop.biz;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.MD5Utils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * a_3获取token的类
 * 
 */
public class GetTokenBiz {
	String url = "https://shop.example/User/User/getCode";
	private Handler handler;

	public GetTokenBiz(Handler handler) {
		this.handler = handler;
	}

	/**
	 * May be called from any thread: the reply is handled on the main thread. Stores the token in YYGGApplication.Token, then sends 10; any failure sends 20.
	 */
	public void getToken() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		params.put("authSign", MD5Utils.getMD5Str(timer + "AUTH_SIGN_SALT"));
		// With the handler bound to the main looper, the token is written on the main thread
		// before message 10 is sent. Code that handles 10 therefore already sees the new token.
		client.get(url, params, new AsyncHttpResponseHandler(Looper.getMainLooper()) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					JSONObject json = new JSONObject(new String(responseBody));
					if (json.getString("code").equals("1")) {
						YYGGApplication.Token = json.getString("data");
						handler.sendEmptyMessage(10);
						// This return skips the trailing 20. A code other than "1", or any
						// exception while parsing, falls through to it, so each reply yields
						// exactly one message.
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(20);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				handler.sendEmptyMessage(20);
			}
		});
	}
}
