/*
 * Refreshes the signed-in user's account profile and copies each field into the first entry of
 * YYGGApplication.UserList, the shared state the other request classes read userId and utoken
 * from. The constructor sends the request at once. On code "1" it copies the fields, sets IsLogin
 * to true and sends empty message 10. Any other code, a parse error or a network failure sends
 * nothing, so the handler hears only about success.
 */
package com.zl.shop.biz;

import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.MD5Utils;

import org.apache.http.Header;
import org.json.JSONObject;

public class GetCountBiz {
	private Handler handler;
	private String url = "https://shop.example/api/purse/getCount.action";

	public GetCountBiz(Handler handler) {
		this.handler = handler;
		getRequest();
	}

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		// UserList must already hold a user; get(0) throws on an empty list.
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		params.put("atoken",YYGGApplication.Token);
		params.put("utoken", YYGGApplication.UserList.get(0).getUtoken());

		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		String authSign = "";
		authSign = MD5Utils.getMD5Str(timer + "YOUR_AUTH_SALT");
		params.put("authSign", authSign);

		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String content = new String(responseBody);
					JSONObject json = new JSONObject(content);
					if (json.getString("code").equals("1")) {
						JSONObject object = json.getJSONObject("data");
						YYGGApplication.UserList.get(0).setSdMoney(
								object.getString("sd_money"));
						// The stored uid is replaced by the server's userId, so later requests
						// send that value.
						YYGGApplication.UserList.get(0).setUid(object.getString("userId"));
						YYGGApplication.UserList.get(0).setUserName(object.getString("userName"));
						YYGGApplication.UserList.get(0).setUserPwd(object.getString("userPwd"));
						YYGGApplication.UserList.get(0).setrName(object.getString("realName"));
						YYGGApplication.UserList.get(0).setMobilePhone(
								object.getString("phone"));
						// qq is the only optional field; if any other field is missing, a
						// JSONException stops the copying partway, leaving some fields updated,
						// IsLogin unchanged and no message sent.
						if (object.has("qq")) {
							YYGGApplication.UserList.get(0).setQq(
									object.getString("qq"));
						}
						
						YYGGApplication.UserList.get(0).setMail(object.getString("mail"));
						YYGGApplication.UserList.get(0).setBirthday(
								object.getString("birthday"));

						// faceImg comes back as a path and is prefixed with the server origin to
						// make a full URL.
						YYGGApplication.UserList.get(0).setFaceImg(
								"https://shop.example" + object.getString("faceImg"));

						YYGGApplication.UserList.get(0).setLocation(
								object.getString("location"));

						// utoken is stored Base64-encoded with flag 0 (Base64.DEFAULT), which adds
						// line breaks; other requests send this encoded form as their utoken
						// parameter.
						YYGGApplication.UserList.get(0).setUtoken(
								Base64.encodeToString(object.getString("utoken").getBytes(),0));
						
						YYGGApplication.UserList.get(0).getUtoken();
						
						YYGGApplication.UserList.get(0).setExperience(
								object.getString("experience"));
						
						YYGGApplication.UserList.get(0)
								.setSignature(object.getString("signature"));

						YYGGApplication.UserList.get(0).setBalance(
								object.getString("balance"));
						
						YYGGApplication.UserList.get(0).setLimitAmount(
								object.getString("limitAmount"));
						
						YYGGApplication.UserList.get(0).setSurplusAmount(
								object.getString("surplusAmount"));
						
						YYGGApplication.UserList.get(0).setIpfTime(
								object.getString("ipfTime"));
						
						YYGGApplication.UserList.get(0).setIpfAmount(
								object.getString("ipfAmount"));
						
						YYGGApplication.UserList.get(0).setUrAuthStartus(
								object.getString("urAuthStartus"));
						YYGGApplication.UserList.get(0).setCommissionPoints(
								object.getString("commissionPoints"));
						// IsLogin is set only after every field has been copied without error.
						YYGGApplication.IsLogin = true;
						handler.sendEmptyMessage(10);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("GetCountBiz", "------------" + "error-------------"
							+ e.getMessage());

				}
			}

			// A network failure is ignored: no toast and no message.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

			}
		});
	}
}
