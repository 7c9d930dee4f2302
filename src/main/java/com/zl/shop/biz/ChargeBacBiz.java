/*
 * Checks once, at construction, whether a given order has been paid, and reports the answer to the
 * caller's Handler as an empty message. The request is a signed POST carrying the order id. Once
 * the request completes, each outcome ends in exactly one message: success, a code other than "1",
 * a parse error or a network failure. A caller waiting for 100 or 101 therefore hears back once
 * per object.
 */
package com.zl.shop.biz;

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
 * 查询订单状态: asks whether the order outTradeNo has been paid. The handler gets 100 when it
 * is (code "1"), 101 when not yet or the check failed.
 */
public class ChargeBacBiz {
	private String url = "https://shop.example/Cart/Order/getOrderStatus";
	private String outTradeNo;
	private Handler handler;

	public ChargeBacBiz(String outTradeNo, Handler handler) {
		this.outTradeNo = outTradeNo;
		this.handler = handler;
		request();
	}

	private void request() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		params.put("utoken", YYGGApplication.UserList.get(0).getUtoken());
		// The server parameter is orderId, and it carries outTradeNo exactly as the caller gave
		// it.
		params.put("orderId", outTradeNo);
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		// The signature must use the same timer value that is sent alongside it.
		params.put("authSign", MD5Utils.getMD5Str(timer + "<AUTH_SALT>"));
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String content = new String(responseBody);
					Log.i("ChargeBacBiz", "---------content---------" + content);
					JSONObject object = new JSONObject(content);
					if (object.getString("code").equals("1")) {
						handler.sendEmptyMessage(100);
					} else {
						handler.sendEmptyMessage(101);
					}
				} catch (Exception e) {
					Log.i("ChargeBacBiz", "---------error---------" + e.getMessage());
					// A reply that is not valid JSON, or that lacks code, is reported as not paid,
					// the same as a 101 from the server.
					handler.sendEmptyMessage(101);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				handler.sendEmptyMessage(101);
			}
		});
	}
}
