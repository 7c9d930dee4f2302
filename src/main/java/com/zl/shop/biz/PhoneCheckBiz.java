/*
 * Asks the server whether a phone number is already a user name, and reports to the handler
 * according to the calling screen's tag. A code ending in "1" sends 0. Otherwise the server
 * message is compared with the localized "registered" text. If it matches and the caller is the
 * password-recovery screen, 1 is sent. If it matches and LoginActivity.isWho is not "0", the
 * registration screen is flagged as registered and 0 is sent. Any other reply shows the message in
 * a toast and closes the dialog.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;
import com.zl.shop.view.FindPasswordActivity;
import com.zl.shop.view.LoginActivity;
import com.zl.shop.view.RegisteredOneActivity;

import org.apache.http.Header;
import org.json.JSONObject;

public class PhoneCheckBiz {
	private Context context;
	private LoadFrame frame;
	private String phone;
	private Handler handler;
	private String url = "https://shop.example/User/User/checkUserName";
	private String tag;

	public PhoneCheckBiz(Context context, LoadFrame frame, String phone, Handler handler, String tag) {
		this.context = context;
		this.frame = frame;
		this.phone = phone;
		this.handler = handler;
		this.tag = tag;
		getRequest();
	}

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		params.put("userName", phone);
		String uuidstr = MD5Utils.getUUIDstr();
		params.put("timer", uuidstr);
		String md5Str = MD5Utils.getMD5Str(uuidstr+"AUTH_SIGN_SALT");
		params.put("authSign", md5Str);
		client.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// A non-200 status sends nothing and leaves the dialog open.
				if (statusCode == 200) {
					try {
						String content = new String(responseBody);
						JSONObject jsonObject = new JSONObject(content);
						String code = jsonObject.getString("code");
						// endsWith, not equals: for example "1", "11" and "-1" all count as
						// available and send 0.
						if (code.endsWith("1")) {
							handler.sendEmptyMessage(0);
						} else {
							String message = jsonObject.getString("message");
							String string = context.getResources().getString(R.string.isRegistered);
							// The server text must match the app's resource string for the current
							// locale exactly, or the reply falls through to the toast branch.
							if (message.equals(string) && tag.equals(FindPasswordActivity.tag)) {
								handler.sendEmptyMessage(1);
							}else if (message.equals(string)&& !LoginActivity.isWho.equals("0")) {
								// This writes into the registration screen's static instance. If
								// that instance is null, the exception is caught and only the
								// dialog is closed.
								RegisteredOneActivity.instance.isRegistered = true;
								handler.sendEmptyMessage(0);
							} else {
								new ToastShow(context, message);
								frame.clossDialog();
							}
						}
					} catch (Exception e) {
						frame.clossDialog();
						Log.i("PhoneCheckBiz", "------------error-------------" + e.getMessage());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				new ToastShow(context, context.getString(R.string.error));
				frame.clossDialog();
			}
		});
	}

}
