/*
 * Checks the current user's wanyongjin application status and tells the caller's Handler whether
 * to go on. The constructor sends a signed GET with the uid of the first user in the application's
 * list. Code "0" shows the server message as a toast and posts nothing; any other code posts 100.
 * Parse errors and network failures post 1000. The loading frame is closed on every outcome except
 * a success callback whose status is not 200.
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

public class ToGetWYJStatusBiz {

	private String url = "https://shop.example/api/wanyongjin/initWanyongjinApply.action";
	private Handler handler;
	private Context context;
	private LoadFrame frame;

	public ToGetWYJStatusBiz(Handler handler, Context context, LoadFrame frame) {
		this.handler = handler;
		this.frame = frame;
		this.context = context;
		getRequest();
	}

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams param = new RequestParams();
		param.put("userId", YYGGApplication.UserList.get(0).getUid());
		String timer = MD5Utils.getUUIDstr();
		param.put("timer", timer);
		String authSig = MD5Utils.getMD5Str(timer + "AUTH_SIGN_SALT");
		param.put("authSign", authSig);
		client.get(url, param, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					if (statusCode == 200) {
						String content = new String(responseBody);
						JSONObject json = new JSONObject(content);
						// In the "0" case the Handler receives no message, and the frame closing
						// below is the only sign that the request finished.
						if (json.getString("code").equals("0")) {
							new ToastShow(context, json.getString("message"));
						} else {
							new Message();
							handler.sendEmptyMessage(100);
						}
						frame.clossDialog();
					}
				} catch (Exception e) {
					Log.i("--SMSBiz", "");
					e.printStackTrace();
					Log.i("SMSBiz", "------------error-----------" + e.getMessage());
					handler.sendEmptyMessage(1000);
					frame.clossDialog();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				new ToastShow(context, context.getString(R.string.error));
				handler.sendEmptyMessage(1000);
				frame.clossDialog();
			}
		});
	}
}
