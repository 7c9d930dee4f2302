/*
 * Requests the logged-in user's red-packet summary, signed with the app token, the first user's id
 * and utoken, and a timer/authSign pair. When the reply code is "1" the handler gets one message.
 * Its obj is a "sump,summ" string, and what is left at the Message default of 0. Network failures,
 * other codes and unparseable replies send nothing. The constructor starts the request.
 */
package com.zl.shop.biz;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.MD5Utils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取红包数据
 * 
 */
public class GetRpBiz {
	private Handler handler;

	public GetRpBiz(Handler handler) {
		this.handler = handler;
		this.request();
	}

	private void request() {
		String url = "https://shop.example/User/Purse/getRp";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		// Both user fields come from the first UserList entry, which must exist when this object
		// is created.
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		params.put("utoken", YYGGApplication.UserList.get(0).getUtoken());
		String strTimer = MD5Utils.getUUIDstr();
		params.put("timer", strTimer);
		String strAuthSign = MD5Utils.getMD5Str(strTimer+ "YOUR_AUTH_SALT");
		params.put("authSign", strAuthSign);
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Log.i("GetRpBiz", "---------content--------"+new String(responseBody));
				try {
					JSONObject object=new JSONObject(new String(responseBody));
					String code=object.getString("code");
					if(code.equals("1")){
						JSONObject temp=object.getJSONObject("data");
						Message m=new Message();
						// The two values are joined with a comma, so the receiver splits obj on
						// ",". For example, sump "12.5" and summ 3 give "12.5,3".
						m.obj=temp.getString("sump")+","+temp.getInt("summ");
						handler.sendMessage(m);
					}
				} catch (JSONException e) {
					Log.i("GetRpBiz", "-----------error----------"+e.getMessage());
					e.printStackTrace();
				}
			}
		
		});
	}
}
