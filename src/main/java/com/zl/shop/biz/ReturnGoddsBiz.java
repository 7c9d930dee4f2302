/*
 * Sends a return-goods request for one order as soon as it is constructed, and reports the outcome
 * to the caller's Handler. The constructor stores the order id, the status and the UI
 * collaborators, then getRquest builds a signed GET. The async callbacks turn the JSON reply into
 * messages: 101 with the server's message text as obj on code "1", otherwise 20.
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

/**
 * 退货
 * 
 */
public class ReturnGoddsBiz {

	private String url = "https://shop.example/api/goodsOrder/returnGoods.action";
	private Handler handler;
	private Context context;
	private LoadFrame frame;
	private String goId, goStatus;
	
	public ReturnGoddsBiz(Context context, Handler handler, LoadFrame frame, String goId, String goStatus) {

		this.handler = handler;
		this.context = context;
		this.frame = frame;
		this.goId = goId;
		this.goStatus = goStatus;
		getRquest();
	}

	private void getRquest() {

		String temp = null;
		String authSign = null;
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("goId", goId);
		params.put("goStatus", goStatus);
		// The phone comes from the first entry of YYGGApplication.UserList, so a user must be
		// logged in. An empty list throws here, inside the constructor, before any request is
		// sent.
		params.put("phone", YYGGApplication.UserList.get(0).getMobilePhone());
		temp = MD5Utils.getUUIDstr();
		params.put("timer", temp);
		// The signature is the MD5 of the timer value followed by a fixed suffix, so each request
		// carries a fresh timer and a matching authSign.
		authSign = MD5Utils.getMD5Str(temp + "AUTH_SALT_PLACEHOLDER");
		params.put("authSign", authSign);
		client.get(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				// Only a 200 reply is parsed; for any other status reaching onSuccess, nothing is
				// sent and the dialog is not closed.
				if (statusCode == 200) {
					
					try {
						String content = new String(responseBody);
						JSONObject object = new JSONObject(content);
						if (object.getString("code").equals("1")) {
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
						// Malformed JSON or a missing "code" or "message" key is reported with the
						// same code 20 as a server rejection.
						handler.sendEmptyMessage(20);
						frame.clossDialog();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

				new ToastShow(context, context.getString(R.string.error));
				handler.sendEmptyMessage(20);
				frame.clossDialog();
			}
		});
	}
}
