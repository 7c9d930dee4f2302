/*
 * Sends the given w_bind value to the user account endpoint as soon as the object is constructed,
 * and passes the w_bind the server echoes back to the caller's Handler as message 30. The request
 * uses the app token and the utoken and uid of the first entry in YYGGApplication.UserList, so
 * that list must hold a user before construction. A failed request or a code other than "1" sends
 * no message.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.MD5Utils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UsetBiz {
	private String url = "https://api.shop.example/api/user/uset.action";
	private Context context;
	private String wBind;
	private Handler handler;

	public UsetBiz(Context context, Handler handler, String wBind) {
		this.context = context;
		this.handler = handler;
		this.wBind = wBind;
		// The request starts inside the constructor, so every field must be assigned before this
		// call; the callback later reads handler.
		postConnect();

	}

	private void postConnect() {

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		params.put("utoken", YYGGApplication.UserList.get(0).getUtoken());
		params.put("w_bind", wBind);
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		String str = MD5Utils.getUUIDstr();
		params.put("timer", str);
		// authSign is the MD5 of the timer string followed by the salt, so the server can
		// recompute it from the timer parameter; both must come from the same str.
		String md5 = MD5Utils.getMD5Str(str + "YOUR_AUTH_SALT");
		params.put("authSign", md5);
		Log.i("UsetBiz", "--------postConnect: w_bind = " + wBind + " ,userId = " + YYGGApplication.UserList.get(0).getUid());
		client.post(context, url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] header, byte[] rb) {
				String result = new String(rb);
				Log.i("UsetBiz", "--------onSuccess: " + result);
				if (statusCode == 200) {
					// This local hides the field and holds only the value returned in data.w_bind.
					String wBind = "";
					try {
						JSONObject jsondata = new JSONObject(result);
						String code = jsondata.getString("code");
						if (code.equals("1")) {
							JSONObject obt = jsondata.getJSONObject("data");
							wBind = obt.getString("w_bind");
							Message message = handler.obtainMessage();
							message.what = 30;
							message.obj = wBind;
							handler.sendMessage(message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// Failure sends nothing to the handler, so message 30 arrives only on HTTP 200 with
			// code "1".
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
								  Throwable error) {

			}

		});
	}
}
