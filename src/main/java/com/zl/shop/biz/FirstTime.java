/*
 * Checks a third-party login with the server and, when the account already exists, signs the user
 * in locally. The request sends the third-party type from LoginActivity.isWho, the app token and
 * the bind value of the first global user entry. On a code "1" reply, each profile field in data
 * is copied onto that same entry, the login flag is saved, the user list is written to storage and
 * LoginActivity is finished. Any other code opens RegisteredOneActivity with the extra who set to
 * "three" and closes the dialog.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.savedata.Configuration;
import com.zl.shop.savedata.UserData;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;
import com.zl.shop.view.LoginActivity;
import com.zl.shop.view.RegisteredOneActivity;

import org.apache.http.Header;
import org.json.JSONObject;

public class FirstTime {
	
	private String url = "https://shop.example/api/user/thirdLogin.action";//判断是否第一次通过第三方登录

	private Handler handler2;
	
	private Context context;
	private Intent intent;
	
	private LoadFrame frame;
	
	public FirstTime(Context context, LoadFrame frame, Handler handler2){
		this.context = context;
		this.frame = frame;
		this.handler2 = handler2;
		getRequest();
	}
	
	private void getRequest(){
		AsyncHttpClient ahc = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("type", LoginActivity.isWho);
		params.put("atoken", YYGGApplication.Token);
		// The first user entry must exist before the request, and the success path overwrites that
		// same entry.
		params.put("bind", YYGGApplication.UserList.get(0).getBind());
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		params.put("authSign", MD5Utils.getMD5Str(timer + "<AUTH_SALT>"));

		ahc.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				if (statusCode == 200) {
					try {
						String content = new String(body);
						JSONObject json = new JSONObject(content);
						String code = json.getString("code");
						if (code.equals("1")) {
							JSONObject json2 = json.getJSONObject("data");
							
							// Each getString throws when its key is missing, so a partial profile
							// jumps to the catch with some fields already set, and neither the
							// login flag nor the user list is saved.
							YYGGApplication.UserList.get(0).setUid(json2.getString("userId"));
							YYGGApplication.UserList.get(0).setUserName(json2.getString("userName"));
							YYGGApplication.UserList.get(0).setUserPwd(json2.getString("userPwd"));
							YYGGApplication.UserList.get(0).setrName(json2.getString("realName"));
							YYGGApplication.UserList.get(0).setMobilePhone(json2.getString("phone"));
							YYGGApplication.UserList.get(0).setMail(json2.getString("mail"));
							YYGGApplication.UserList.get(0).setBirthday(json2.getString("birthday"));
							YYGGApplication.UserList.get(0).setFaceImg(json2.getString("faceImg"));
							YYGGApplication.UserList.get(0).setLocation(json2.getString("location"));
							// utoken is stored Base64-encoded rather than as received.
							YYGGApplication.UserList.get(0).setUtoken(Base64.encodeToString(json2.getString("utoken").getBytes(), Base64.DEFAULT));
							YYGGApplication.UserList.get(0).setExperience(json2.getString("experience"));
							YYGGApplication.UserList.get(0).setSignature(json2.getString("signature"));
							YYGGApplication.UserList.get(0).setBalance(json2.getString("balance"));
							YYGGApplication.UserList.get(0).setCommissionPoints(json2.getString("commissionPoints"));
							// sex "1" maps to the man string and "2" to the woman string; any
							// other value leaves the entry's previous sex unchanged.
							String  sex = json2.getString("sex");
							if (sex.equals("1")) {
								YYGGApplication.UserList.get(0).setSex(context.getResources().getString(R.string.man));
							}
							if (sex.equals("2")) {
								YYGGApplication.UserList.get(0).setSex(context.getResources().getString(R.string.woman));
							}
							
							// The flag is set before both writes, so Configuration persists true
							// alongside the updated user list; this path does not close the
							// dialog.
							YYGGApplication.IsLogin = true;
							new Configuration().writeaIsLogin(context, YYGGApplication.IsLogin);
							new UserData().writeaUser(context, YYGGApplication.UserList);
							LoginActivity.instance.finish();
						} else {
							intent = new Intent(context, RegisteredOneActivity.class);
							intent.putExtra("who", "three");
							// The registration screen is started from LoginActivity's static
							// instance rather than from the stored context.
							LoginActivity.instance.startActivity(intent);
							frame.clossDialog();
						}
					} catch (Exception e) {
						frame.clossDialog();
						Log.i("FirstTime", "----------error--------" + e.getMessage());
						e.printStackTrace();
					}
				}
			}
		
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				new ToastShow(context, context.getResources().getString(R.string.error));
				frame.clossDialog();
			}
		});
	}
}
