/*
 * Posts a usage record, a software id and a time, to the same soft_leave endpoint that SignInBiz
 * uses. The constructor sends it at once; the reply is parsed and logged, but nothing is returned
 * to the caller.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.savedata.Configuration;
import com.zl.shop.util.MD5Utils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 软件统计
 *
 */
public class StatisticalBiz {
	private String url = "https://shop.example/Common/Service/soft_leave";
	private Context context;
	private String id;
	private String time;

	public StatisticalBiz(Context context, String id, String time) {
		this.context = context;
		this.id = id;
		this.time = time;
		getRequest();
	}

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The atoken is read through Configuration from the Context rather than from
		// YYGGApplication.Token.
		params.put("atoken", new Configuration().readaToken(context));
		params.put("sid", id);
		params.put("time", time);
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		params.put("authSign",
				MD5Utils.getMD5Str(timer + "<AUTH_SALT>"));
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					try {
						String content = new String(responseBody);
						JSONObject object = new JSONObject(content);
						// The result of getString is discarded; the call makes a reply without
						// "code" throw into the catch below.
						object.getString("code");
						Log.i("1111111", object.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {

			}
		});
	}
}
