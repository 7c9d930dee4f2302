/*
 * Deletes one of the signed-in user's addresses by id through a signed POST that the constructor
 * starts. On a code "1" reply, the server's data string goes to the Handler as message 100. Any
 * other code shows that data string as a toast instead, so the Handler hears only of success. The
 * loading dialog is closed after any parsed 200 reply, on parse errors and on network failure.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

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

public class DeleteAddressBiz {

	private String url = "https://shop.example/api/user/delUserAddress.action";//删除地址

	private Context context;
	private Handler handler;
	private LoadFrame frame;
	
	private String addrId;
	
	public DeleteAddressBiz(Context context, LoadFrame frame, Handler handler, String addrId){
		this.context = context;
		this.frame = frame;
		this.handler = handler;
		this.addrId = addrId;
		getRequest();
	}
	
	private void getRequest(){
		AsyncHttpClient ahc = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// addrId is sent as given, and the user id comes from the first entry of the global user
		// list.
		params.put("id", addrId);
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		params.put("authSign", MD5Utils.getMD5Str(timer + "<AUTH_SALT>"));
		
		ahc.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				try {
					if (statusCode == 200) {
						String content = new String(body);
						
						JSONObject json = new JSONObject(content);
						String code = json.getString("code");
						if (code.equals("1")) {
							Message msg = new Message();
							msg.obj = json.getString("data");
							msg.what = 100;
							handler.sendMessage(msg);
						} else {
							// The error text is read from data, the same key that carries the
							// success payload.
							String message = json.getString("data");
							new ToastShow(context, message);
						}
						frame.clossDialog();
					}
				} catch (Exception e) {
					frame.clossDialog();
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
