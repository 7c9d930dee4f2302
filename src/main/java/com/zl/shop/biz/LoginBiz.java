/*
 * Logs a user in as soon as it is constructed. The constructor stores the form values and encrypts
 * the password, then either shows an error or posts the login request. On a successful reply the
 * response's data object is copied field by field into the first entry of the application's shared
 * user list. The logged-in flag and the auth status are then set, the flag and the user list are
 * written to local storage, and the login screen, the shopping fragment and optionally the pay
 * screen are updated through their static instances. The request is asynchronous, so the
 * constructor returns before any reply is handled.
 */
package com.zl.shop.biz;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.fragment.MyShoppingFragment;
import com.zl.shop.savedata.Configuration;
import com.zl.shop.savedata.UserData;
import com.zl.shop.util.DES;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;
import com.zl.shop.view.LoginActivity;
import com.zl.shop.view.ZLPayActivity;

import org.apache.http.Header;
import org.json.JSONObject;

public class LoginBiz {
	private String url = "https://shop.example/api/user/login.action";
	private Context context;
	private String userName;
	private String password;
	private String latitude;
	private String longitude;
	private String address;
	/**
	 * Holds the first 8 characters of the application token once encrypt() has run.
	 */
	private String key;
	private LoadFrame frame;
	/**
	 * Compared against "ZLPayActivity" after a successful login to decide whether the pay screen
	 * is told the user is now logged in.
	 */
	private String whoLogin;

	public LoginBiz(Context context, String userName, String password,
			String latitude, String longitude, String address, LoadFrame frame ,String whoLogin) {
		this.context = context;
		this.userName = userName;
		this.password = password;
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
		this.frame = frame;
		this.whoLogin = whoLogin;
		if (!encrypt()) {// the password goes out DES-encrypted with the token's first 8 characters
			// When encryption fails no request is sent, so this toast and the dialog close are the
			// caller's only feedback.
			new ToastShow(context, context.getString(R.string.error));
			frame.clossDialog();
			return;
		}
		getRequest();
	}
	
	/**
	 * Returns false, without throwing, when the token is null or DES throws. The token must have
	 * at least 8 characters, because substring sits outside the try and a shorter token throws out
	 * of the constructor. The password field is overwritten in place, so a second call would
	 * encrypt the already encrypted value.
	 */
	public boolean encrypt(){
		boolean result = false;
		if (YYGGApplication.Token!=null) {
			key = YYGGApplication.Token.substring(0, 8);
		try {
			password = DES.encrypt(password, key);
			// Base64.DEFAULT wraps long output and appends a trailing newline, and that newline is
			// part of the value sent.
			password = Base64.encodeToString(password.getBytes(), Base64.DEFAULT);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
		return result;
	}

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		params.put("device", "andorid");
		params.put("address", address);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("userName", userName);
		params.put("password", password);
		// A fresh timer is made for every request, and authSign is the MD5 of that timer with a
		// fixed suffix, so the two are sent as a matching pair.
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		String authSign = MD5Utils.getMD5Str(timer+ "<AUTH_SIGN_SALT>");
		params.put("authSign", authSign);
		Log.i("LoginBiz", "----------userName----------"+userName);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@TargetApi(Build.VERSION_CODES.GINGERBREAD)
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// Only status 200 is handled here; any other status in the success range runs
					// nothing further.
					if (statusCode == 200) {
						String content = new String(responseBody);
						JSONObject object = new JSONObject(content);
						// Code "1" marks success; any other code shows the server's message
						// instead.
						if (object.getString("code").equals("1")) {
							JSONObject data = object.getJSONObject("data");
							// Sex "0" maps to the man string, "1" to woman, and "2" or JSON null
							// (which getString returns as the text "null") to secrecy. Any other
							// value leaves the previously stored sex unchanged.
							if (data.getString("sex").equals("0")) {
								// UserList must already hold an entry at index 0; every field
								// below is written into that single shared object.
								YYGGApplication.UserList.get(0).setSex(
										context.getResources().getString(R.string.man));
							}
							if (data.getString("sex").equals("1")) {
								YYGGApplication.UserList.get(0).setSex(
										context.getResources().getString(R.string.woman));
							}
							if (data.getString("sex").equals("2")
									|| data.getString("sex").equals("null")) {
								YYGGApplication.UserList.get(0).setSex(
										context.getResources().getString(R.string.secrecy));
							}
							
							YYGGApplication.UserList.get(0).setUid(data.getString("userId"));
							YYGGApplication.UserList.get(0).setUserName(data.getString("userName"));
							YYGGApplication.UserList.get(0).setUserPwd(data.getString("userPwd"));
							YYGGApplication.UserList.get(0).setrName(data.getString("realName"));
							YYGGApplication.UserList.get(0).setMobilePhone(data.getString("phone"));
							// Only qq is optional. Any other missing key throws a JSONException,
							// which the catch below handles by closing the dialog with no toast.
							// In that case the fields already set stay in the user object, but
							// IsLogin is never set.
							if (data.has("qq")) {
								YYGGApplication.UserList.get(0).setQq(data.getString("qq"));
							}
							YYGGApplication.UserList.get(0).setMail(data.getString("mail"));
							YYGGApplication.UserList.get(0).setBirthday(data.getString("birthday"));
							// The server returns a relative image path, which is prefixed with the
							// host here.
							YYGGApplication.UserList.get(0).setFaceImg("https://shop.example"+data.getString("faceImg"));
							YYGGApplication.UserList.get(0).setLocation(data.getString("location"));
							// The user token is stored Base64-encoded, not as received.
							YYGGApplication.UserList.get(0).setUtoken(Base64.encodeToString(data.getString("utoken").getBytes(), Base64.DEFAULT));
							YYGGApplication.UserList.get(0).getUtoken();
							YYGGApplication.UserList.get(0).setExperience(data.getString("experience"));
							YYGGApplication.UserList.get(0).setSignature(data.getString("signature"));
							YYGGApplication.UserList.get(0).setBalance(data.getString("balance"));
							YYGGApplication.UserList.get(0).setLimitAmount(data.getString("limitAmount"));
							YYGGApplication.UserList.get(0).setSurplusAmount(data.getString("surplusAmount"));
							YYGGApplication.UserList.get(0).setIpfTime(data.getString("ipfTime"));
							YYGGApplication.UserList.get(0).setIpfAmount(data.getString("ipfAmount"));
							YYGGApplication.UserList.get(0).setUrAuthStartus(data.getString("urAuthStartus"));
							YYGGApplication.UserList.get(0).setCountPayment(data.getString("countPayment"));
							YYGGApplication.UserList.get(0).setCountReceived(data.getString("countReceived"));
							YYGGApplication.UserList.get(0).setCountDelivered(data.getString("countDelivered"));
							YYGGApplication.UserList.get(0).setCountMessage(data.getString("countMessage"));
							YYGGApplication.UserList.get(0).setUrAuthReason(data.getString("urAuthReason"));
							YYGGApplication.UserList.get(0).setCommissionPoints(data.getString("commissionPoints"));
							String s_usercore = data.getString("userScore");
							String s_level = data.getString("userLevel");
							YYGGApplication.UserList.get(0).setUserScoer(s_usercore);
							YYGGApplication.UserList.get(0).setUserLevel(s_level);
							// The logged-in flag is set only after every required field has
							// parsed.
							YYGGApplication.IsLogin = true;
							YYGGApplication.authStatus = data.getString("urAuthStartus");
							// If yuncode has at least 2 characters, its first two are dropped and
							// the rest is compared with the stored DTOKEN. For example, with
							// yuncode "1:abc" and DTOKEN "abc" nothing is sent, while with DTOKEN
							// "xyz" the value "1:xyz" is uploaded. Nothing is sent when no DTOKEN
							// is stored.
							if (data.has("yuncode")) {
								String isUpload = data.getString("yuncode");
								if (isUpload.length()>=2) {
									String isUpload_s = isUpload.substring(2);
									String dtoken = context.getSharedPreferences("DTOKEN", Context.MODE_PRIVATE).getString("DTOKEN", null);
									if (dtoken != null && !isUpload_s.startsWith(dtoken)) {
										String isUpload_s_send = "1:"+dtoken;
										new InformationSetBiz(context, isUpload_s_send, "youcode", null, null);
									}
								}
								else{
									// A yuncode shorter than 2 characters always triggers an
									// upload, whether or not a DTOKEN is stored.
									String dtoken = context.getSharedPreferences("DTOKEN", Context.MODE_PRIVATE).getString("DTOKEN", null);
									String isUpload_s_send = "1:"+dtoken;
									new InformationSetBiz(context, isUpload_s_send, "youcode", null, null);
								}
							}
							// Login state is persisted only after the in-memory update, so a later
							// launch sees the same user.
							new Configuration().writeaIsLogin(context, YYGGApplication.IsLogin);
							new UserData().writeaUser(context, YYGGApplication.UserList);
							// The static screen instances must be non-null. A NullPointerException
							// here lands in the catch after the login has already been saved.
							LoginActivity.instance.finish();
							new ToastShow(context, context.getResources().getString(R.string.login_the_success));
							frame.clossDialog();
							// whoLogin must be non-null, or equals throws here.
							if (whoLogin.equals("ZLPayActivity")) {
								ZLPayActivity.instance.isLogin();
							}
							MyShoppingFragment.instance.initData();
						} else {
							String message = object.getString("message");
							new ToastShow(context, message);
							frame.clossDialog();
						}
					}

				} catch (Exception e) {
					// Parse and state errors close the dialog without a toast.
					Log.i("LoginBiz", "------LoginBiz-----"+e.getMessage());
					frame.clossDialog();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// Network or HTTP failures show the generic error and close the dialog.
				new ToastShow(context, context.getResources().getString(R.string.error));
				frame.clossDialog();
			}
		});
	}
}
