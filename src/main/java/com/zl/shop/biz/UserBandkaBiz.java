/*
 * Binds a bank card for the logged-in user by posting the user id, the stored phone number, a
 * verification code and the card number. The constructor starts the request, so creating an
 * instance is the whole call. When the server returns code "1" the Handler gets what 800;
 * otherwise the server message is shown as a toast. Parse errors and network failures only show
 * the error toast and close the dialog, with no Handler message.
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

public class UserBandkaBiz {
	private String cardNo;
	private String verCode;
	private String url = "https://shop.example/api/certification/bindCard.action";
	private Context context;
	private LoadFrame frame;
	private Handler handler;

	/**
	 * The verification code comes before the card number in the parameter list; swapping them
	 * sends each value under the other's key.
	 */
	public UserBandkaBiz(final Context context, LoadFrame frame,
			Handler handler, String verCode, String cardNo) {
		this.context = context;
		this.frame = frame;
		this.handler = handler;
		this.cardNo = cardNo;
		this.verCode = verCode;
		getRequest();
	}

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		// The phone is read from the stored user, not passed in, so it must already be filled in
		// on the entry at index 0.
		params.put("phone", YYGGApplication.UserList.get(0).getMobilePhone());
		params.put("code", verCode);
		params.put("cardNo", cardNo);
		String UUID = MD5Utils.getUUIDstr();
		params.put("timer", UUID);
		params.put("authSign", MD5Utils.getMD5Str(UUID + "AUTH_SIGN_SALT"));

		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					if (statusCode == 200) {
						Message msg = new Message();
						String content = new String(responseBody);
						JSONObject jsonObject = new JSONObject(content);
						String code = jsonObject.getString("code");
						// "message" is read before the code check, so a success response without
						// it throws into the catch and sends no 800.
						String message = jsonObject.getString("message");
						if (code.equals("1")) {
							msg.what = 800;
						} else {
							new ToastShow(context, message);
						}
						frame.clossDialog();
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					Log.i("RePasswodrBiz", "-------------error-------------"
							+ e.getMessage());
					new ToastShow(context, context.getString(R.string.error));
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
