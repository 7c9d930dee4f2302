/*
 * Asks for a top-up of the given amount for the logged-in user at construction, and passes the
 * server's answer to the caller's Handler. The POST carries the amount as text, together with the
 * usual tokens and a timer/authSign pair. For each parsed reply, one Message is sent: its what is
 * chosen by code, and its obj holds either the data string or the server's message.
 */
package com.zl.shop.biz;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.MD5Utils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 充值: asks for a top-up order of money. The handler gets 40 with data (the pay order) on
 * success, 20 with the message otherwise.
 */
public class ChargeBiz {
	private String url = "https://shop.example/api/purse/charge.action";
	private Handler handler;
	private String money;

	public ChargeBiz(Handler handler, String money) {
		this.handler = handler;
		this.money = money;
		request();
	}

	private void request() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		params.put("utoken", YYGGApplication.UserList.get(0).getUtoken());
		// money is sent unchanged, so its format (for example "100") is whatever the caller
		// passes.
		params.put("money", money);
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		params.put("authSign", MD5Utils.getMD5Str(timer + "YOUR_SIGN_SALT"));
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String content = new String(responseBody);
					Log.i("ChargeBiz", "---------content---------" + content);
					JSONObject object = new JSONObject(content);
					Message message = new Message();
					// Both branches read a string field; if data or message is missing, getString
					// throws and no message is sent.
					if (object.getString("code").equals("1")) {
						message.what = 40;
						message.obj = object.getString("data");
					} else {
						message.what = 20;
						message.obj = object.getString("message");
					}
					// A single send covers both branches; a network failure goes to onFailure and
					// sends nothing.
					handler.sendMessage(message);
				} catch (Exception e) {
					Log.i("ChargeBiz", "---------error---------" + e.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
			}
		});
	}
}
