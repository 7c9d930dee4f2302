/*
 * Loads a user's profile with a GET request carrying the application token and the given user id.
 * It maps the "data" object into a new userEntity, appends it to the caller's list and sends that
 * same list to the Handler as what 10. No loading dialog is involved, and on any failure only a
 * toast is shown, so the Handler hears nothing.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.userEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class UserBiz {
	private String url = "https://shop.example/User/User/uinfo";
	private Context context;
	private Handler handler;
	private String userId;
	private ArrayList<userEntity> userList;

	public UserBiz(Context context, Handler handler, String userId,
			ArrayList<userEntity> userList) {
		this.context = context;
		this.handler = handler;
		this.userId = userId;
		// The list is kept by reference and the parsed user is appended to it, so the caller's
		// list grows with each successful call.
		this.userList = userList;
		getRequest();
	}

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Uses the application-wide token, which must be set before this request runs.
		params.put("atoken", YYGGApplication.Token);
		params.put("userId", userId);
		String UUID = MD5Utils.getUUIDstr();
		params.put("timer", UUID);
		// "authSign" hashes the same UUID sent as "timer", so both come from this one call.
		params.put("authSign", MD5Utils.getMD5Str(UUID + "AUTH_SIGN_SALT"));

		client.get(url, params, new AsyncHttpResponseHandler() {// 获取数据

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							if (statusCode == 200) {// 成功的情况下获取数据
								String content = new String(responseBody);
								JSONObject jsonObject = new JSONObject(content);
								String code = jsonObject.getString("code");
								if (code.equals("1")) {// 成功之后
									JSONObject jsonInfoObject = jsonObject
											.getJSONObject("data");
									userEntity model = new userEntity();
									model.setFaceImg(jsonInfoObject
											.getString("faceImg"));
									model.setMobilePhone(jsonInfoObject
											.getString("phone"));
									model.setExperience(jsonInfoObject
											.getString("experience"));
									model.setUserName(jsonInfoObject
											.getString("userName"));
									model.setUid(jsonInfoObject
											.getString("userId"));
									model.setLev(jsonInfoObject.getString("lev"));
									model.setrName(jsonInfoObject.getString("rname"));
									// A JSON null arrives from getString as the text "null", which
									// is replaced with a localized default location.
									if(!jsonInfoObject.getString("location").equals("null")){
										model.setLocation(jsonInfoObject
												.getString("location"));
									}else{
										model.setLocation(context.getResources()
												.getString(R.string.china));
									}
									model.setSignature(jsonInfoObject
											.getString("signature"));
									// Sex mapping: "null" or "2" gives the secrecy label, "1" the
									// woman label, "0" the man label; any other value leaves sex
									// unset.
									if (jsonInfoObject.getString("sex").equals(
											"null")
											|| jsonInfoObject.getString("sex")
													.equals("2")) {
										model.setSex(context.getResources()
												.getString(R.string.secrecy));
									} else if (jsonInfoObject.getString("sex")
											.equals("1")) {
										model.setSex(context.getResources()
												.getString(R.string.woman));
									} else if (jsonInfoObject.getString("sex")
											.equals("0")) {
										model.setSex(context.getResources()
												.getString(R.string.man));
									}
									// The entity is added only after every field is read, so a
									// missing key throws first and nothing is appended.
									userList.add(model);
									Message msg = new Message();// 消息机制
									msg.what = 10;
									// obj is the caller's own list, not a copy, so the receiver
									// sees the same object this method appended to.
									msg.obj = userList;
									handler.sendMessage(msg);
								} else {
									String message = jsonObject
											.getString("message");
									new ToastShow(context, message);
								}
							}
						} catch (Exception e) {
							Log.i("UserBiz", "-----------error-----------"
									+ e.getMessage());
							new ToastShow(context, context.getString(R.string.error));
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						new ToastShow(context, context.getString(R.string.error));
					}
				});
	}
}
