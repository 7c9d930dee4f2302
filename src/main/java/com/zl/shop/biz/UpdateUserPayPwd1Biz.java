/*
 * Resets the logged-in user's pay password by posting the user id, an ID-card number and the new
 * password, then reports back through the caller's Handler and closes the caller's loading dialog.
 * The constructor stores its arguments and starts the request at once, so creating an instance is
 * the whole call, and the result arrives later. The Handler gets what 15 with the server message
 * on success, 20 with the server message when the server rejects the request, and an empty 30 on a
 * parse error or network failure.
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

public class UpdateUserPayPwd1Biz {
	private String idCardNo;
	private String newPwd;
	public String url = "https://shop.example/api/certification/resetUserPayPassword.action";
	private Context context;
	private LoadFrame frame;
	private Handler handler;

	public UpdateUserPayPwd1Biz(Context context, LoadFrame frame, Handler handler,
			String idCardNo, String newPwd) {
		this.context = context;
		this.frame = frame;
		this.idCardNo = idCardNo;
		this.newPwd = newPwd;
		this.handler = handler;
		// The request starts here, so every field must already be assigned; the callbacks run
		// after the constructor has returned.
		getRequest();
	}

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Needs a user at index 0 of the shared list; an empty list throws here, before any
		// request is sent or the dialog closed.
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		params.put("idCard", idCardNo);
		params.put("payPassword", newPwd);
		// The same random string goes out as "timer" and is hashed with a fixed suffix into
		// "authSign", so both values must come from this one call.
		String UUID = MD5Utils.getUUIDstr();
		params.put("timer", UUID);
		params.put("authSign", MD5Utils.getMD5Str(UUID + "AUTH_SIGN_SALT"));
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Only status 200 is processed; any other status reaching onSuccess sends nothing
				// and leaves the dialog open.
				if (statusCode == 200) {// 成功的情况下
					try {
						String content = new String(responseBody);
						Log.i("CommentBiz", "-------content------" + content);
						JSONObject jsonObject = new JSONObject(content);
						String code = jsonObject.getString("code");
						if (code.equals("1")) {// 成功之后
							String message = jsonObject.getString("message");
							Message msg = new Message();
							msg.obj = message;
							msg.what = 15; 
							handler.sendMessage(msg);
							frame.clossDialog();
						} else {// 失败的时候根据返回的状态给出用户提示
							String message = jsonObject.getString("message");
							// A fixed token-error text from the server also shows a re-login
							// toast; the 20 message is sent in either case.
							if(message.equals("用户令牌错误")){
								new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");
							}
							
							Message msg = new Message();
							msg.obj = message;
							msg.what = 20; 
							handler.sendMessage(msg);
							frame.clossDialog();
						}
					} catch (Exception e) {
						Log.i("CommentBiz", "--------CommentBiz-------" + e.getMessage());
						frame.clossDialog();
						handler.sendEmptyMessage(30); // 系统异常使用30
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				new ToastShow(context, context.getString(R.string.error));
				frame.clossDialog();
				handler.sendEmptyMessage(30); // 系统异常使用30
			}
		});
	}
}
