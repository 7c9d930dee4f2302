/*
 * Sends a confirm-receipt request for one goods order as soon as it is constructed, and reports
 * the result back through the caller's Handler. The request carries the order id, the phone of the
 * first stored user, a random timer and an MD5 sign over that timer plus a fixed suffix. On code
 * "1" the handler gets what 101 with the server message. On any other code, a parse error or a
 * network failure it gets an empty what 20. Each of these paths closes the loading dialog.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import org.apache.http.Header;
import org.json.JSONObject;

public class AccGoodsBiz {
	private String goId, goStatus;
	private Context context;
	private Handler handler;
	private LoadFrame frame;

	public AccGoodsBiz(Handler handler, Context context, LoadFrame frame,
			String goId, String goStatus) {
		super();
		this.handler = handler;
		this.context = context;
		this.frame = frame;
		this.goId = goId;
		this.goStatus = goStatus;
		// The request starts inside the constructor, so the handler and frame must be ready before
		// construction.
		getRquest();
	}

	private String url = "https://api.shop.example/api/goodsOrder/confirmReceipt.action";

	private void getRquest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("goId", goId);
		// At least one user must be stored; an empty list throws here, before any request is sent.
		params.put("phone", YYGGApplication.UserList.get(0).getMobilePhone());
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		params.put("authSign",
				MD5Utils.getMD5Str((timer + "AUTH_SALT_PLACEHOLDER")));
		client.get(url, params, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Only a 200 status is handled here; any other status sends no message.
				if (statusCode == 200) {
					try {
						String content = new String(responseBody);
						JSONObject object = new JSONObject(content);
						String code = object.getString("code");
						if (code.equals("1")) {
							String data = object.getString("message");
							Message m = new Message();
							m.what = 101;
							m.obj = data;
							handler.sendMessage(m);
							frame.clossDialog();
						} else {
							String message = object.getString("message");
							new ToastShow(context, message);
							handler.sendEmptyMessage(20);
							frame.clossDialog();
						}
					} catch (Exception e) {
						handler.sendEmptyMessage(20);
						frame.clossDialog();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// On failure a toast shows the app's generic error text before the what 20 notice.
				new ToastShow(context, context.getString(R.string.error));
				handler.sendEmptyMessage(20);
				frame.clossDialog();
			}
		});
	}


}
