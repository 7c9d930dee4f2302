/*
 * Submits a registration with mobile number, encrypted password, invite code and location, then
 * reports the result to the caller's Handler. The constructor first runs encrypt, which rewrites
 * trim in place, and starts the POST only if that succeeds. Success closes the dialog and sends
 * 99. Server errors, parse errors and network failures only show a toast and close the dialog, and
 * send no message.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.DES;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @Description 完善个人信息
 */

public class CompletedBiz {

	private String url = "https://shop.example/api/user/regist.action";

	private String key;

	private Handler handler;// 主线程handler

	private Context context;

	private String longitude; // 经度

	private String latitude; // 纬度

	private String address; // 经纬度吐出的地址

	private LoadFrame frame;
	private String phone;
	/**
	 * Holds the plain password until encrypt runs, then the Base64 text of its DES form; this same
	 * field is sent as password.
	 */
	private String trim;
	private String invite;

	public CompletedBiz(Context context, Handler handler, LoadFrame frame,
			String phone, String trim, String invite, String latitude,
			String longitude, String address) {
		this.context = context;
		this.frame = frame;
		this.phone = phone;
		this.handler = handler;
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
		this.trim = trim;
		this.invite = invite;
		if (!encrypt()) {// the password goes out DES-encrypted with the token's first 8 characters
			new ToastShow(context, context.getString(R.string.error));
			frame.clossDialog();
			return;
		}
		getRequest();
	}

	/**
	 * Returns false when Token is null or DES throws, and the constructor then stops before any
	 * request. Each call encrypts whatever trim currently holds, so a second call would encrypt
	 * the already encoded text.
	 */
	public boolean encrypt() {
		boolean is = false;
		if (YYGGApplication.Token != null) {
			key = YYGGApplication.Token.substring(0, 8);
			try {
				trim = DES.encrypt(trim, key);
				// The DES result string is turned into bytes with the platform charset, then
				// Base64 encoded with the DEFAULT flags.
				trim = Base64.encodeToString(trim.getBytes(), Base64.DEFAULT);

				is = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return is;
	}

	private void getRequest() {

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		params.put("mobile", phone);
		params.put("password", trim);
		params.put("invite", invite);
		params.put("device", "andorid");
		params.put("address", address);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		String uuid = MD5Utils.getUUIDstr();
		params.put("timer", uuid);
		params.put("authSign", MD5Utils.getMD5Str(uuid + "<AUTH_SIGN_SALT>"));

		// 利用client访问服务器
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,	byte[] responseBody) {
				if (statusCode == 200) {
					try {
						String content = new String(responseBody);
						JSONObject object = new JSONObject(content);
						String code = object.getString("code");
						// Any code string ending in "1" counts as success. Reading data makes a
						// response without a data object throw into the catch, which shows the
						// error toast instead of sending 99.
						if (code.endsWith("1")) {
							object.getJSONObject("data");
							frame.clossDialog();
							handler.sendEmptyMessage(99);
						} else {
							String message = object.getString("message");
							new ToastShow(context, message);
							frame.clossDialog();
						}
					} catch (Exception e) {
						new ToastShow(context, context.getString(R.string.error));
						frame.clossDialog();
						Log.i("CompletedBiz", "----------error-----------"
								+ e.getMessage());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
				// 告诉用户，访问服务器出错
				new ToastShow(context, context.getString(R.string.error));
				frame.clossDialog();
			}
		});
	}
}
