/*
 * Asks the server to create a wallet charge order as soon as it is constructed. The POST carries
 * the amount, remark and pay method, session tokens from YYGGApplication and a timer/authSign
 * pair. On code "1" the "data" object goes to the handler as message 10. Other codes send 20 with
 * the server message. A non-200 status, a parse error or a network failure only closes the dialog,
 * and a network failure also shows a toast. getRequest1 posts a fixed pay name without a remark or
 * signature and reports success as an empty message 10.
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

public class OrderNumberBiz {
	private Context context;
	private String url = "https://shop.example/api/purse/charge.action";
	private String money;
	private String remark;
	private LoadFrame frame;
	private Handler handler;
	private String payType;

	public OrderNumberBiz(Context context, String money, String remark,
			LoadFrame frame, Handler handler, String payType) {
		this.context = context;
		this.money = money;
		this.remark = remark;
		this.frame = frame;
		this.handler = handler;
		this.payType = payType;
		getRequest();
	}


	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		// Precondition: UserList must hold the signed-in user at index 0. An empty list makes
		// get(0) throw before any request is sent.
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		params.put("money", money);
		params.put("remark", remark);
		params.put("payName", payType);
		params.put("c_code", YYGGApplication.c_code);
		params.put("utoken", YYGGApplication.UserList.get(0).getUtoken());
		String uuidstr = MD5Utils.getUUIDstr();
		params.put("timer", uuidstr);
		String md5Str = MD5Utils.getMD5Str(uuidstr+"AUTH_SIGN_SALT");
		params.put("authSign", md5Str);
		// The callbacks run asynchronously after the constructor has returned, so each branch
		// below closes the dialog itself.
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					try {
						String content = new String(responseBody);
						Log.i("OrderNumber", "----------number--------"
								+ content);
						JSONObject jsonObject = new JSONObject(content);
						String code = jsonObject.getString("code");
						if (code.equals("1")) {
							//获取支付订单出来
							JSONObject data = jsonObject.getJSONObject("data");
							frame.clossDialog();
							Message msg = new Message();
							msg.obj = data;
							msg.what = 10;
							handler.sendMessage(msg);
							frame.clossDialog();
						 } else {
							frame.clossDialog();
							Message msg = new Message();
							// optString yields an empty string when "message" is absent, so a
							// missing message does not throw here, unlike a missing code.
							msg.obj = jsonObject.optString("message");
							msg.what = 20;
							handler.sendMessage(msg);
						 }
					} catch (Exception e) {
						e.printStackTrace();
						Log.i("OrderNumberBiz", "-------------error-------------" + e.getMessage());
						frame.clossDialog();
					}
				} else {
					// A non-200 status inside onSuccess closes the dialog without notifying the
					// handler.
					frame.clossDialog();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A network failure is reported only by a toast. The handler gets no message, so
				// callers see no 10 or 20.
				new ToastShow(context, context.getString(R.string.error));
				frame.clossDialog();
			}
		});
	}

	/**
	 * Same charge endpoint, but without remark, c_code or signature fields, and with the pay name
	 * fixed.
	 */
	private void getRequest1() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		params.put("money", money);
		params.put("payName", "TfbPay");
		params.put("utoken", YYGGApplication.UserList.get(0).getUtoken());
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					try {
						String content = new String(responseBody);
						JSONObject jsonObject = new JSONObject(content);
						String code = jsonObject.getString("code");
						if (code.equals("1")) {
							handler.sendEmptyMessage(10);
							frame.clossDialog();
						} else {
							String message = jsonObject.getString("message");
							// Exact match against the server's invalid-user-token text triggers a
							// re-login toast. Message 20 is still sent afterwards.
							if (message.equals("用户令牌错误")) {
								new ToastShow(context,
										"该用户已在其它设备上登陆，请重新登录");
							}
							frame.clossDialog();
							Message msg = new Message();
							msg.obj = message;
							msg.what = 20;
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
						Log.i("AddAddress", "-----error------" + e.getMessage());
						frame.clossDialog();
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
