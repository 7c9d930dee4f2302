/*
 * Marks one saved address as the user's default by POSTing its id with the logged-in user's id,
 * signed with a timer and its MD5, straight from the constructor. Code "1" shows the server's data
 * text as a toast, sends 301 and closes the dialog. Other codes close the dialog and send 20 with
 * the data text as obj.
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
 * 设置默认地址
 * 
 */
public class SetDefaultAddressBiz {

	private String url = "https://shop.example/api/user/setDefaultAddress.action";
	private Context context;
	private Handler handler;
	private LoadFrame frame;
	private String addrId;

	public SetDefaultAddressBiz(Context context, LoadFrame frame,
			Handler handler, String addrId) {

		this.context = context;
		this.frame = frame;
		this.handler = handler;
		this.addrId = addrId;
		getRequest();
	}

	private void getRequest() {

		String timer = null;
		String authSign = null;
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The first entry of YYGGApplication.UserList supplies userId, so a logged-in user is
		// required; otherwise the constructor throws.
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		params.put("id", addrId);
		timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		authSign = MD5Utils.getMD5Str(timer + "AUTH_SALT_PLACEHOLDER");
		params.put("authSign", authSign);

		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				if (statusCode == 200) {
					
					try {
						String content = new String(responseBody);
						JSONObject object = new JSONObject(content);
						
						if (object.getString("code").equals("1")) {
							String message = object.getString("data");
							new ToastShow(context, message);
							handler.sendEmptyMessage(301);
							frame.clossDialog();
							
						} else {
							String message = object.getString("data");
							// For this particular server text, the user also sees a notice that
							// the account signed in on another device. The handler still gets 20
							// with the original text.
							if (message.equals("用户令牌错误")) {
								new ToastShow(
										context,
										"该用户已在其它设备上登陆，请重新登录");
							}
							frame.clossDialog();
							Message m = new Message();
							m.obj = message;
							m.what = 20;
							handler.sendMessage(m);
						}

					} catch (Exception e) {
						// A parse error only logs and closes the dialog. No handler message is
						// sent here, nor on transport failure.
						Log.i("AddAddress", "-----error------" + e.getMessage());
						frame.clossDialog();
					}

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

				new ToastShow(context, context.getString(R.string.error));
				frame.clossDialog();
			}
		});
	}
}
