/*
 * Sends a password change for the cached user and reports the outcome to the caller's Handler. The
 * constructor stores the passwords and posts at once. Reply code "1" yields message what 11
 * carrying the data text; any other code yields what 10 with the server message. A parse error
 * also gives what 10, with the localized error string. Transport failures only show a toast, so
 * the handler receives nothing in that case.
 */
package com.zl.shop.biz;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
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

public class RePasswordBiz
{
	private String url = "https://shop.example/api/user/changeOldPassword.action";
	private Context context;
	private Handler handler;
	private String oldPassword;
	private String userName;
	private String newPassword;
	private LoadFrame frame;

	/**
	 * Both passwords go into the request exactly as passed in; nothing on this path encrypts them.
	 */
	public RePasswordBiz(Context context, LoadFrame frame,
			String oldPassword, String newpassword, Handler handler)
	{
		super();
		this.context = context;
		this.frame = frame;
		this.userName = userName;
		this.oldPassword = oldPassword;
		this.newPassword = newpassword;
		this.handler = handler;
		getRequest();
	}

	// 加密过程
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public String encrypt(String string)
	{
		// 提取令牌前8位
		String key = YYGGApplication.Token.substring(0, 8);
		// A null token, or one shorter than 8 characters, throws before this try is reached.
		try
		{
			// 将加密后的结果再进行byte[]转string，便于传输
			string = DES.encrypt(string, key);
			string = Base64.encodeToString(string.getBytes(), Base64.DEFAULT);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// If DES throws, the trace is printed and the input comes back unchanged, so the result
		// alone does not show whether encryption happened.
		return string;
	}

	private void getRequest()
	{
		AsyncHttpClient client = new AsyncHttpClient();
		// 参数
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		// 用户令牌
		params.put("utoken", YYGGApplication.UserList.get(0).getUtoken());
		// 用户ID
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		// 手机号码
		params.put("userName", YYGGApplication.UserList.get(0).getMobilePhone());
		// 原密码
		params.put("password", oldPassword);
		// 新密码
		params.put("newPassword", newPassword);
		String uuidstr = MD5Utils.getUUIDstr();
		params.put("timer", uuidstr);// 时间戳
		params.put("authSign",
				MD5Utils.getMD5Str(uuidstr + "YOUR_SIGN_SALT"));// 签名

		client.post(url, params, new AsyncHttpResponseHandler()
		{

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody)
			{
				try
				{
					// A non-200 success status sends no message and leaves the dialog open.
					if (statusCode == 200)
					{
						Message m = new Message();
						String content = new String(responseBody);
						JSONObject object = new JSONObject(content);
						if (object.getString("code").equals("1"))
						{
							String message = object.getString("data");
							m.obj = message;
							m.what = 11;
						}
						else
						{
							String message = object.getString("message");
							m.obj = message;
							m.what = 10;
						}
						// The dialog closes before the message is posted, on both the success and
						// the server-error branch.
						frame.clossDialog();
						handler.sendMessage(m);
					}
				}
				catch (Exception e)
				{
					Log.i("RePasswodrBiz",
							"-------------error-------------" + e.getMessage());
					frame.clossDialog();
					handler.obtainMessage(10, context.getString(R.string.error)).sendToTarget();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error)
			{
				new ToastShow(context, context.getString(R.string.error));
				frame.clossDialog();
			}
		});
	}
}
