/*
 * Requests a verification code for a mobile number, firing a signed GET from the constructor and
 * reporting back through the Handler. Reply code "0" closes the dialog and sends 1000. Any other
 * code sends 10 with the reply's "data" value as obj. Parse errors and transport failures also
 * send 1000 and close the dialog.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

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
 * 获取验证码
 * 
 */
public class SMSBiz {

	private String url = "https://shop.example/api/common/getVcode.action";
	private Handler handler;
	private Context context;
	private LoadFrame frame;
	private String mobile;

	public SMSBiz(Handler handler, String mobile, Context context,
			LoadFrame frame) {

		this.handler = handler;
		this.mobile = mobile;
		this.frame = frame;
		this.context = context;
		getRequest();
	}

	private void getRequest() {

		String temp = null;
		String authSign = null;
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The app-wide YYGGApplication.Token goes out as atoken next to the mobile number. The
		// request is signed like the other calls, with a timer and the MD5 of that timer plus a
		// fixed suffix.
		params.put("atoken", YYGGApplication.Token);
		params.put("mobile", mobile);
		temp = MD5Utils.getUUIDstr();
		params.put("timer", temp);
		authSign = MD5Utils.getMD5Str(temp + "AUTH_SALT_PLACEHOLDER");
		params.put("authSign", authSign);
		client.get(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				if (statusCode == 200) {
					
					try {
						String content = new String(responseBody);
						JSONObject object = new JSONObject(content);
						if (object.getString("code").equals("0")) {
							frame.clossDialog();
							handler.sendEmptyMessage(1000);
							// Once the code is accepted, the client cancels any requests it has
							// tied to this context, interrupting them if they are still running.
							client.cancelRequests(context, true);
						} else {
							Message m = new Message();
							m.what = 10;
							m.obj = object.get("data");
							handler.sendMessage(m);
						}

					} catch (Exception e) {
						Log.i("--SMSBiz", "");
						e.printStackTrace();
						Log.i("SMSBiz", "------------error-----------"
								+ e.getMessage());
						// A parse error is reported with the same 1000 as success, so the handler
						// cannot tell them apart by what alone.
						handler.sendEmptyMessage(1000);
						frame.clossDialog();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

				new ToastShow(context, context.getString(R.string.error));
				handler.sendEmptyMessage(1000);
				frame.clossDialog();
			}
		});
	}
}
