/*
 * Fetches the signed-in user's invite-reward records from the server and hands them to a UI
 * Handler. Building the object sends the request at once. The response callback fills the caller's
 * list in place and passes that same list back as msg.obj. TimeTransitions turns each record's
 * seconds timestamp into a yyyy-MM-dd date. An empty data string yields what=20; otherwise what=10
 * is sent with the list as it stands.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.FriendsIntegealEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class FriendProfileBiz {

	private Context context;
	private String url = "https://shop.example/User/Purse/getInviteProfile";
	private Handler handler;
	private ArrayList<FriendsIntegealEntity> entityList;

	public FriendProfileBiz(Context context,
			ArrayList<FriendsIntegealEntity> list, Handler handler) {
		this.context = context;
		this.entityList = list;
		this.handler = handler;
		// getRequest runs from the constructor, so the fields are assigned first; the request
		// reads UserList.get(0), so at least one user must be stored or this throws.
		getRequest();
	}

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		params.put("utoken", YYGGApplication.UserList.get(0).getUtoken());

		// timer is a fresh value from MD5Utils.getUUIDstr, and authSign is the MD5 of timer joined
		// to a fixed suffix; both are sent so the server can check the pair.
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		String authSign = "";
		authSign = MD5Utils.getMD5Str(timer + "YOUR_AUTH_SALT");
		params.put("authSign", authSign);
		Log.i("FriendProfileBiz", "-----------" + "userId="
				+ YYGGApplication.UserList.get(0).getUid());
		Log.i("FriendProfileBiz", "-----------" + "url---------" + url);
		client.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					if (statusCode == 200) {
						String contentString = new String(responseBody);
						Log.i("FriendProfileBiz", "-----------"
								+ "content---------" + contentString);
						JSONObject json = new JSONObject(contentString);
						if (json.getString("code").equals("1")) {
							String data = json.getString("data");
							// An empty data string means no records: the list goes back unchanged
							// as what=20, and the return skips the what=10 message below.
							if (data.equals("")) {
								Message msg = new Message();
								msg.what = 20;
								msg.obj = entityList;
								handler.sendMessage(msg);
								return;
							} else {
								JSONArray array = new JSONArray(data);
								for (int i = 0; i < array.length(); i++) {
									JSONObject obj = array.getJSONObject(i);
									FriendsIntegealEntity entity = new FriendsIntegealEntity();
									// The server's time is in seconds; TimeTransitions converts it
									// to a date string.
									entity.setConsumption(TimeTransitions(obj
											.getString("time")));
									// The reward amount is stored with the currency unit 元
									// appended.
									entity.setReward(obj.getString("money")
											+ "元");
									String content = obj.getString("content");
									entity.setFriends(content);
									entityList.add(entity);
								}
							}
						}
						// Reached after parsing, and also when code is not "1", in which case the
						// list is sent unchanged.
						Message msg = new Message();
						msg.what = 10;
						msg.obj = entityList;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					// A JSON error is only logged; the handler gets no message, and entries parsed
					// before the error stay in the list.
					e.printStackTrace();
					Log.i("FriendProfileBiz", "-----------" + "error---------"
							+ e.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A network failure only shows a toast; the handler is not told.
				new ToastShow(context, context.getString(R.string.error));
			}
		});
	}

	/**
	 * Appends three zeros to turn seconds into milliseconds, e.g. "1500000000" becomes
	 * 1500000000000, then formats that instant as yyyy-MM-dd in the device's default time zone; a
	 * non-numeric string throws NumberFormatException.
	 */
	public String TimeTransitions(String s) {
		DateFormat dateFo = new SimpleDateFormat("yyyy-MM-dd");
		long lt = new Long(s + "000");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(lt);
		return dateFo.format(calendar.getTime());

	}
}
