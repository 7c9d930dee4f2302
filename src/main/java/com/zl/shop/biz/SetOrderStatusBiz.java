/*
 * Asks the server to set one order's status to 1 and hands the server's reply text back through a
 * Handler. Creating the object sends the request: the constructor stores the Handler and order id,
 * then request() builds signed POST parameters, and the success callback parses the JSON body and
 * sends its "message" string as a what = 10 Message.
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

public class SetOrderStatusBiz {

	private String url = "https://shop.example/Cart/Order/setOrderStatus";
	private Handler handler;
	private String orderId;

	public SetOrderStatusBiz(Handler handler, String orderId) {
		this.handler = handler;
		this.orderId = orderId;

		// Sending happens inside the constructor, after both fields are set, because request()
		// reads them.
		request();
	}

	private void request() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		// UserList must hold at least one user here, or get(0) fails before anything is sent.
		params.put("utoken", YYGGApplication.UserList.get(0).getUtoken());
		params.put("orderId", orderId);
		params.put("status", 1);
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		params.put("authSign",
				MD5Utils.getMD5Str(timer + "<AUTH_SALT>"));
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String content = new String(responseBody);
					Log.i("SetOrderStatusBiz", "-----------content----------"
							+ content);
					// Any exception here, such as a non-JSON body or a missing "message" key, is
					// only logged, and no Message reaches the Handler.
					JSONObject object = new JSONObject(new String(responseBody));
					Message message = new Message();
					message.what = 10;
					message.obj = object.getString("message");
					handler.sendMessage(message);
				} catch (Exception e) {
					Log.i("SetOrderStatusBiz", "-----------error----------"
							+ e.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
			}

		});
	}
}
