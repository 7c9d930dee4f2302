/*
 * Reports a sign-in to the server and, on a 200 reply, stores the current date from
 * MainActivity.getDate() in SharedPreferences under "signDate". The constructor sends the request
 * at once, and the Context it receives must be a MainActivity for the cast in the callback to
 * succeed.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.content.SharedPreferences;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.MainActivity;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.MD5Utils;

import org.apache.http.Header;

/**
 * 软件签到
 *
 */
public class SignInBiz {

	private Context context;
	private SharedPreferences sp;
	private String url = "https://shop.example/Common/Service/soft_leave";

	public SignInBiz(Context context, SharedPreferences sp) {
		this.context = context;
		this.sp = sp;
		getRequest();
	}

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		// Seconds, not milliseconds: 5123 ms divided by 1000 gives 5.
		params.put("time", System.currentTimeMillis() / 1000);// 签到时间
		params.put("type", 1);
		params.put("sid", 1);
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		params.put("authSign",
				MD5Utils.getMD5Str(timer + "<AUTH_SALT>"));
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					// The body is not read, so any 200 reply counts; commit() writes the
					// preference synchronously.
					sp.edit()
							.putString("signDate",
									((MainActivity) context).getDate())
							.commit();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {

			}
		});
	}

}
