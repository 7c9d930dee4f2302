/*
 * Asks the server what the home page should show and reports it to the caller's Handler. The
 * constructor sends a signed GET carrying only the timer and signature, with no user id. Code "0"
 * posts 1000 and cancels the client's requests for the context. Any other code packs the message,
 * isCover and isLogin fields into a HomeHtmlEntity posted as 101. Parse errors and network
 * failures also post 1000; a network failure also shows an error toast.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.HomeHtmlEntity;
import com.zl.shop.R;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import org.apache.http.Header;
import org.json.JSONObject;

public class ToGetHomeHtmlBiz {

	private Handler handler;
	private Context context;
	private String url = "https://shop.example/api/zlygCommon/getFirstPageJump.action";

	public ToGetHomeHtmlBiz(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
		getRequest();
	}

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		String timer = MD5Utils.getUUIDstr();
		params.put("timer",timer);
		String authSig = MD5Utils.getMD5Str(timer + "AUTH_SIGN_SALT");
		params.put("authSign",authSig);
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					if (statusCode == 200) {
						String content = new String(responseBody);
						JSONObject json = new JSONObject(content);
						// The sense is the reverse of the other request classes: here "0" is the
						// only no-content code, and every other code is read as content.
						if(json.getString("code").equals("0")){
							handler.sendEmptyMessage(1000);
							// Passing true lets the client interrupt requests still running for
							// this context.
							client.cancelRequests(context, true);
						}else{
							HomeHtmlEntity htmlentity = new HomeHtmlEntity();
							// The HTML text is read from the "message" field, not from "data", and
							// a missing isCover or isLogin field sends the catch path's 1000.
							htmlentity.setHtmlStr(json.getString("message"));
							htmlentity.setIsCover(json.getString("isCover"));
							htmlentity.setIsLogin(json.getString("isLogin"));
							Message message = new Message();
							message.obj = htmlentity;
							message.what = 101;
							handler.sendMessage(message);
						}
					}
				} catch (Exception e) {
					Log.i("--SMSBiz", "");
					e.printStackTrace();
					Log.i("SMSBiz", "------------error-----------" + e.getMessage());
					handler.sendEmptyMessage(1000);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				new ToastShow(context, context.getString(R.string.error));
				handler.sendEmptyMessage(1000);
			}
		});
	}
}
