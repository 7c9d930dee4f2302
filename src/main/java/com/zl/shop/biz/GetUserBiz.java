/*
 * Refreshes the first entry of YYGGApplication.UserList with profile, credit, authorization and
 * order-count fields from the server. It also copies the authorization status into
 * YYGGApplication.authStatus, then sends 10. Network failure, a server error code and parse errors
 * each send 20 with a text obj. The request carries only the user id and the timer/authSign pair,
 * with no atoken. The constructor starts it.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 获取用户共用数据的类
 * 
 */
public class GetUserBiz {
	private String url = "https://shop.example/api/certification/userLimitedAmount.action";
	private Context context;
	private Handler handler;

	public GetUserBiz(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		this.getRequest();
	}

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// get(0) requires at least one user entry before the request is built.
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		String strTimer = MD5Utils.getUUIDstr();
		params.put("timer", strTimer);
		String strAuthSign = MD5Utils.getMD5Str(strTimer
				+ "YOUR_AUTH_SALT");
		params.put("authSign", strAuthSign);
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// obtainMessage sets what 20 and the fixed failure text as obj in one step.
				handler.sendMessage(handler.obtainMessage(20, "网络请求失败"));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A success callback with any other status sends no message.
				if (statusCode == 200) {
					try {
						String content = new String(responseBody);
						JSONObject j = new JSONObject(content);
						String code = j.getString("code");
						if (code.equals("1")) {
							// Fields are copied one at a time. A missing key throws partway
							// through, so fields set before it keep their new values while the
							// handler gets 20 instead of 10.
							JSONObject obj = j.getJSONObject("data");
							// 设置用户信息
							YYGGApplication.UserList.get(0).setUserName(
									obj.getString("userName"));
							YYGGApplication.UserList.get(0).setMobilePhone(
									obj.getString("phone"));
							// faceImg is a relative path, so the host prefix is prepended.
							YYGGApplication.UserList.get(0).setFaceImg(
									"https://shop.example"
											+ obj.getString("faceImg"));
							YYGGApplication.UserList.get(0).setLimitAmount(
									obj.getString("limitAmount"));
							YYGGApplication.UserList.get(0).setSurplusAmount(
									obj.getString("surplusAmount"));
							YYGGApplication.UserList.get(0).setIpfTime(
									obj.getString("ipfTime"));
							YYGGApplication.UserList.get(0).setIpfAmount(
									obj.getString("ipfAmount"));
							YYGGApplication.UserList.get(0).setUrAuthStartus(
									obj.getString("urAuthStartus"));
							YYGGApplication.UserList.get(0).setCountPayment(
									obj.getString("countPayment"));
							YYGGApplication.UserList.get(0).setCountReceived(
									obj.getString("countReceived"));
							YYGGApplication.UserList.get(0).setCountDelivered(
									obj.getString("countDelivered"));
							YYGGApplication.UserList.get(0).setCountMessage(
									obj.getString("countMessage"));
							YYGGApplication.UserList.get(0).setUrAuthReason(
									obj.getString("urAuthReason"));
							YYGGApplication.UserList.get(0).setUserScoer(
									obj.getString("userScore"));
							YYGGApplication.UserList.get(0).setUserLevel(
									obj.getString("userLevel"));
							YYGGApplication.UserList.get(0).setUrWanyongjinAmount(obj.getString("urWanyongjinAmount"));
							YYGGApplication.UserList.get(0).setUrWanyongjinStatus(obj.getString("urWanyongjinStatus"));
							// The same urAuthStartus value is also kept in a global field, so code
							// reading YYGGApplication.authStatus sees it without going through
							// UserList.
							YYGGApplication.authStatus=obj
										.getString("urAuthStartus");
							// 通知用户数据已更新
							handler.sendEmptyMessage(10);
						} else {
							String msg = j.getString("message");
							// A token error also shows a re-login toast. The raw server message
							// still goes out as obj of message 20.
							if (msg.equals("用户令牌错误")) {
								new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");
							}
							Message msgs = new Message();
							msgs.obj = msg;
							msgs.what = 20;
							handler.sendMessage(msgs);
						}
					} catch (Exception e) {
						Log.i("GetUserBiz",
								"-----------error-----------" + e.getMessage());
						handler.sendMessage(handler.obtainMessage(20, "数据解析错误"));
					}
				}
			}
		});
	}
}
