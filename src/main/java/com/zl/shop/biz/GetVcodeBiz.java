/*
 * Asks the server for a verification code for the first user, signed with the app token and a
 * timer/authSign pair. Code "1" sends what 10 with the data string. Any other code sends what 0
 * with the server message. Network failures and replies that fail to parse as JSON send nothing.
 * The constructor starts the request.
 */
package com.zl.shop.biz;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.MD5Utils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 获取验证码网络请求
 */
public class GetVcodeBiz {
	private Handler handler;
	private String url = "https://shop.example/api/common/getVcode.action";
	public GetVcodeBiz(Handler handler){
		this.handler=handler;
		request();
	}
	private void request(){
		AsyncHttpClient client =new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		// The mobile parameter is taken from the first user's getUserName value.
		params.put("mobile",  YYGGApplication.UserList.get(0).getUserName());
		String strTimer = MD5Utils.getUUIDstr();
		params.put("timer", strTimer);
		String strAuthSign = MD5Utils.getMD5Str(strTimer
				+ "YOUR_AUTH_SALT");
		params.put("authSign", strAuthSign);
		client.get(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// The message is built before parsing, but it is sent only after parsing
					// succeeds. A JSONException means the handler gets nothing.
					Message m=new Message();
					JSONObject object=new JSONObject(new String(responseBody));
					String code=object.getString("code");
					if(code.equals("1")){
						m.obj=object.getString("data");
						m.what=10;
					}else{
						// Server-side refusals use what 0, so the handler tells them apart from
						// success by what alone.
						m.what=0;
						m.obj=object.getString("message");
					}
					handler.sendMessage(m);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				
			}
		});
		
	}
}
