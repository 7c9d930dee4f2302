/*
 * Fetches the promotion channel name, stores it in the application-wide YYGGApplication.c_code
 * field and signals the Handler with 30 once it is set. A transport failure sends 40. A non-"1"
 * code or a parse error only logs and sends nothing, so in those cases the caller receives no
 * message at all.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.MD5Utils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 申明：获取推广渠道名称
 * 
 */
public class ChannelName {

	private String url = "https://shop.example/Common/Service/getCcode";
	private Context context;
	private Handler handler;

	public ChannelName(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		getRequest();
	}

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		params.put("authSign", MD5Utils.getMD5Str(timer + "<AUTH_SALT>"));
		client.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				if (statusCode == 200) {
					try {
						String content = new String(responseBody);
						JSONObject json = new JSONObject(content);
						if (json.getString("code").equals("1")) {
							JSONObject ob = json.getJSONObject("data");
							// The static field is written before 30 is sent, so the handler can
							// read c_code as soon as the message arrives.
							YYGGApplication.c_code = ob.getString("name");
							handler.sendEmptyMessage(30);
						} else {
							// A rejected request leaves c_code unchanged and sends no message.
							Log.i("------", "获取渠道码失败");
						}

					} catch (Exception e) {
						e.printStackTrace();
						Log.i("------", "获取渠道码失败");
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// Failure is reported only through 40, with no toast and no change to c_code.
				handler.sendEmptyMessage(40);
			}
		});
	}
}
