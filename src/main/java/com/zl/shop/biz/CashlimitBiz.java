/*
 * Fetches the amounts the logged-in user may withdraw, starting the request as soon as the object
 * is constructed. The constructor stores the Handler and sends one signed GET. The reply is parsed
 * in the callback and posted as a Message, so the caller reads the result in its handleMessage
 * rather than from this object. The Handler must therefore be ready before construction.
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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提现金额: the amounts a user may withdraw, lowest first. data is the list of amounts; the
 * handler gets 30 with them as a String[].
 */
public class CashlimitBiz {
	private String url = "https://shop.example/User/Purse/getCashLimit";
	private Handler handler;

	public CashlimitBiz(Handler handler) {
		this.handler = handler;
		request();
	}

	private void request() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		// The first entry of UserList supplies both the uid and the user token, so a logged-in
		// user must be present before this object is built.
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		params.put("utoken", YYGGApplication.UserList.get(0).getUtoken());
		String uuid = MD5Utils.getUUIDstr();
		params.put("timer", uuid);
		// authSign is derived from the same value sent as timer, so the two must come from one
		// call to getUUIDstr.
		params.put("authSign", MD5Utils.getMD5Str(uuid + "AUTH_SIGN_SALT"));
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String content = new String(responseBody);
					Log.i("CashlimitBiz", "--------content-------" + content);
					JSONObject object = new JSONObject(content);
					// Any code other than "1", or a parse error below, sends no message at all.
					if (object.getString("code").equals("1")) {
						JSONArray array = object.getJSONArray("data");
						// Entries are read with getString, so numeric amounts arrive as text; for
						// example, [50,100] becomes {"50","100"}.
						String[] limits = new String[array.length()];
						for (int i = 0; i < array.length(); i++) {
							limits[i] = array.getString(i);
						}
						Message message = new Message();
						message.what = 30;
						message.obj = limits;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					Log.i("CashlimitBiz", "--------error-------" + e.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
			}
		});
	}
}
