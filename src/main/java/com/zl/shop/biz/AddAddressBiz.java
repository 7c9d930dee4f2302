/*
 * Saves a shipping address for the current user by posting it to one address endpoint, with one of
 * two request builds. An id of "no" sends a new address with a zip code of "0"; any other id is
 * sent along so the server edits that stored record. Both builds send the app token and the first
 * stored user's id and user token. Both report through the Handler: what 10 on success, what 20
 * with a text on a refused request or a bad response. A network failure only shows a toast and
 * closes the dialog, and the handler gets nothing.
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

public class AddAddressBiz {
	String consignee, phone, address, status, province, city, district;
	private Context context;
	private LoadFrame frame;
	private Handler handler;
	private String url = "https://api.shop.example/api/user/manUserAddress.action";
	String id;

	public AddAddressBiz(Context context, LoadFrame frame, Handler handler,
			String consignee, String phone, String province, String city,
			String district, String status, String address, String id) {
		super();
		this.context = context;
		this.frame = frame;
		this.handler = handler;
		this.consignee = consignee;
		this.phone = phone;
		this.province = province;
		this.city = city;
		this.district = district;
		this.status = status;
		this.address = address;
		this.id = id;
		// id must be non-null; the literal "no" selects the create path.
		if (id.equals("no")) {
			getRequest1();
		} else {
			getRequest();
		}
	}

	/**
	 * Builds the new-address request; its timer is a random UUID string and the sign goes under
	 * the authSign key.
	 */
	private void getRequest1() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		params.put("utoken", YYGGApplication.UserList.get(0).getUtoken());
		params.put("consignee", consignee);
		params.put("province", province);
		params.put("city", city);
		params.put("district", district);
		params.put("address", address);
		params.put("phone", phone);
		params.put("status", status);
		params.put("zipCode", "0");
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		params.put("authSign", MD5Utils.getMD5Str((timer + "AUTH_SALT_PLACEHOLDER")));
		client.post(url, params, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					try {
						String content = new String(responseBody);
						JSONObject object = new JSONObject(content);
						String code = object.getString("code");
						if (code.equals("1")) {
							// On code "1" the server's data field becomes the toast text before
							// the handler hears what 10.
							new ToastShow(context, object.getString("data"));
							handler.sendEmptyMessage(10);
							frame.clossDialog();
						} else {
							String message = object.getString("message");
							// The message is compared with one fixed server text for a bad user
							// token, and only then is a re-login toast shown. Either way the
							// message is still forwarded as what 20.
							if (message.equals("用户令牌错误")) {
								new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");
							}
							frame.clossDialog();
							Message m = new Message();
							m.obj = message;
							m.what = 20;
							handler.sendMessage(m);
						}
					} catch (Exception e) {
						Log.i("AddAddress", "-----error------" + e.getMessage());
						frame.clossDialog();
						// Parse errors send what 20 with the generic error string so the screen
						// can show it.
						handler.obtainMessage(20, context.getString(R.string.error)).sendToTarget();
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

	/**
	 * 数据上传地址
	 */
	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		params.put("utoken", YYGGApplication.UserList.get(0).getUtoken());
		params.put("id", id);
		params.put("consignee", consignee);
		params.put("province", province);
		params.put("city", city);
		params.put("district", district);
		params.put("address", address);
		params.put("phone", phone);
		params.put("status", status);
		// Unlike the create path, the edit path uses the current time in milliseconds as its timer
		// and sends the MD5 under the sign key instead of authSign.
		Long currentTime = System.currentTimeMillis();
		params.put("timer", currentTime + "");
		params.put("sign",
				MD5Utils.getMD5Str((currentTime + "AUTH_SALT_PLACEHOLDER")));
		client.post(url, params, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					try {
						String content = new String(responseBody);
						JSONObject object = new JSONObject(content);
						String code = object.getString("code");

						if (code.equals("1")) {
							new ToastShow(context, object.getString("data"));
							handler.sendEmptyMessage(10);
							frame.clossDialog();
						} else {
							// A refused edit takes its text from the data field rather than from
							// message.
							String message = object.getString("data");
							frame.clossDialog();
							Message m = new Message();
							m.obj = message;
							m.what = 20;
							handler.sendMessage(m);
						}
					} catch (Exception e) {
						frame.clossDialog();
						handler.obtainMessage(20, context.getString(R.string.error)).sendToTarget();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// As in the create path, a failure is reported only by toast and no handler
				// message is sent.
				new ToastShow(context, context.getString(R.string.error));
				frame.clossDialog();
			}
		});
	}
}
