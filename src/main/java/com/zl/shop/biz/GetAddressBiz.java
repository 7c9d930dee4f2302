/*
 * Loads the signed-in user's shipping addresses into the caller's list and notifies a Handler. The
 * constructor sends the request at once. When the server returns code "1", the list ends with a
 * marker entry whose id is "no", even when there are no addresses, and goes out as what=10. Any
 * other code sends the server's message string as what=20. Every parsed address gets isDefault
 * "00".
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.AddressEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetAddressBiz {
	private Handler handler;
	private Context context;
	private String url = "https://shop.example/api/user/getUserAddress.action";
	private ArrayList<AddressEntity> list;
	

	public GetAddressBiz(Handler handler,Context context,ArrayList<AddressEntity> list) {
		this.handler = handler;
		this.context = context;
		this.list = list;
		// The request reads UserList.get(0), so a user must already be stored.
		getRequest();
	}
	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		YYGGApplication.UserList.get(0).getUid();
		YYGGApplication.UserList.get(0).getUtoken();
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		params.put("utoken", YYGGApplication.UserList.get(0).getUtoken());

		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		String authSign = "";
		// The request is signed the same way as the app's other requests: a fresh timer plus the
		// MD5 of timer and a fixed suffix.
		authSign = MD5Utils.getMD5Str(timer + "YOUR_AUTH_SALT");
		params.put("authSign", authSign);

		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					if (statusCode == 200) {
						String content = new String(responseBody);
						Log.i("GetAddressBiz", "------------content------------"
								+ content);
						JSONObject json = new JSONObject(content);
						if (json.getString("code").equals("1")) {
							String data = json.getString("data");
							
							// With no addresses, the list gets only the "no" marker entry.
							if (data.equals("")) {
								AddressEntity entity = new AddressEntity();
								entity.setId("no");
								list.add(entity);
							}else {
								JSONArray array =new JSONArray(data);
								for (int i = 0; i < array.length(); i++) {
									JSONObject obj = array.getJSONObject(i);
									AddressEntity entity = new AddressEntity();
									entity.setAddress(obj.getString("address"));
									entity.setCity(obj.getString("city"));
									entity.setConsignee(obj.getString("consignee"));
									entity.setDistrict(obj.getString("district"));
									entity.setId(obj.getString("id"));
									// isDefault is always "00" here; the response is not read for
									// it.
									entity.setIsDefault("00");
									entity.setPhone(obj.getString("phone"));
									entity.setProvince(obj.getString("province"));
									entity.setStatus(obj.getString("status"));
									entity.setZipCode(obj.getString("zipCode"));
									list.add(entity);
								}
								
								// The marker goes after the real addresses, so after code "1" the
								// list is never empty and its last item always has id "no".
								AddressEntity entity = new AddressEntity();
								entity.setId("no");
								list.add(entity);
							}
							Message msg = new Message();
							msg.obj = list;
							msg.what = 10;
							handler.sendMessage(msg);
						} else {
							String msg = json.getString("message");
							// For a token error, a toast tells the user they are logged in on
							// another device; the message string still goes to the handler as
							// what=20.
							if (msg.equals("用户令牌错误")) {
								new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");
							}
							Message msg1 = new Message();
							msg1.obj = msg;
							msg1.what = 20;
							handler.sendMessage(msg1);

						}

					}
				} catch (Exception e) {

					// A parse error is only logged; the handler gets no message.
					Log.i("GetAddressBiz", "------------" + "error------------"
							+ e.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A network failure shows a toast and sends the handler nothing.
				new ToastShow(context, context.getString(R.string.error));
			}
		});
	}
}
