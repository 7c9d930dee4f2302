/*
 * Sets a new password for a phone-number account through a signed POST. The constructor first
 * encrypts the password. If that fails, it shows an error toast, closes the dialog and returns
 * without sending anything. On a code "1" reply it toasts success and posts message 100 to the
 * Handler, leaving the dialog open. Other codes toast the server's message and close the dialog.
 */
package com.zl.shop.biz;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.DES;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import org.apache.http.Header;
import org.json.JSONObject;

public class FindPassword {

	private String url = "https://shop.example/api/user/changePassword.action";//设置新密码的
	private Context context;
	
	private Handler handler;
	
	private LoadFrame frame;
	private String phone;
	private String password;
	private String key;
	
	public FindPassword(LoadFrame frame, Handler handler, String phone, Context context, String password){
		this.frame = frame;
		this.phone = phone;
		this.context = context;
		this.handler = handler;
		this.password = password;
		if (!encrypt()) {// the password goes out DES-encrypted with the token's first 8 characters
			new ToastShow(context, context.getString(R.string.error));
			frame.clossDialog();
			return;
		}
		getRequest();
	}
	
	@TargetApi(9)
	public boolean encrypt() {
        if (YYGGApplication.Token != null) {
            key = YYGGApplication.Token.substring(0, 8);
            try {
                password = DES.encrypt(password, key);
                // The DES result string is Base64-encoded from its default-charset bytes, so the
                // server receives Base64 of the DES output rather than the raw text.
                password = Base64.encodeToString(password.getBytes(), Base64.DEFAULT);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
	
	private void getRequest() {
		AsyncHttpClient ahc = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		// The phone number is sent as userName. password holds the value encoded by encrypt, so
		// encrypt must run before this request is built.
		params.put("userName", phone);
		params.put("password", password);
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
							new ToastShow(context, context.getResources().getString(R.string.set_up_the_success));
							
							Message msg = new Message();
							msg.what = 100;
							handler.sendMessage(msg);
						} else {
							String message = json.getString("message");
							if (message.equals("用户令牌错误")) {
								new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");
							} else {
								new ToastShow(context, message);
							}
							frame.clossDialog();
						}
					}
				} catch (Exception e) {
					Log.i("FindPassword","----------error-----------" + e.getMessage());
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
