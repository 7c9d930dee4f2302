/*
 * Sends the user's feedback text and contact phone as a signed POST that the constructor starts.
 * The user name, utoken and user id come from the first entry of the global user list, alongside
 * the app token. On a code "1" reply it toasts the server's data text, closes the dialog, finishes
 * the feedback screen and posts message 20. On any other code it posts message 10 carrying the
 * server's message text. A network failure only shows a toast and closes the dialog.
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
import com.zl.shop.view.MyShoppingFeedbackActivity;

import org.apache.http.Header;
import org.json.JSONObject;

public class FeedBackBiz {

	private String url = "https://shop.example/api/common/backInfo.action";//意见反馈
	private Context context;
	
	private LoadFrame frame;
	private String mobilePhone;
	private String postText;
	private Handler handler;
	
	public FeedBackBiz(Context context, LoadFrame frame, String mobilePhone, String postText, Handler handler){
		this.context = context;
		this.frame = frame;
		this.mobilePhone = mobilePhone;
		this.postText = postText;
		this.handler = handler;
		getRequest();
	}
	
	private void getRequest() {
		AsyncHttpClient ahc = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		params.put("userName", YYGGApplication.UserList.get(0).getUserName());
		params.put("mobilePhone", mobilePhone);
		params.put("postText", postText);
		// utoken is sent exactly as stored on the user entry; where FirstTime sets it, that value
		// is Base64-encoded.
		params.put("utoken", YYGGApplication.UserList.get(0).getUtoken());
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		params.put("authSign", MD5Utils.getMD5Str(timer + "<AUTH_SALT>"));

		ahc.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				if (statusCode == 200) {
					try {
						String content = new String(body);
						Log.i("FeedBackBiz","-------content------" + content);
						
						JSONObject json = new JSONObject(content);
						String code = json.getString("code");
						if (code.equals("1")) {
							new ToastShow(context, json.getString("data"));
							frame.clossDialog();
							// The feedback activity is finished through its static instance before
							// the Handler message is posted. If that instance is null, the catch
							// closes the dialog and message 20 is never sent.
							MyShoppingFeedbackActivity.instance.finish();
							
							Message m = new Message();
							m.what = 20;
							handler.sendMessage(m);
						} else {
							String message = json.getString("message");
							// This exact server message adds a toast asking the user to log in
							// again, and the message is still forwarded as message 10.
							if (message.equals("用户令牌错误")) {
								new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");
							}
							frame.clossDialog();
							Message m = new Message();
							m.what = 10;
							m.obj = message;
							handler.sendMessage(m);
						}
					} catch (Exception e) {
						Log.i("FeedBackBiz","-------FeedBackBiz------" + e.getMessage());
						frame.clossDialog();
					}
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
