/*
 * Completes a third-party-login registration with a phone number, or a phone number plus password,
 * and then logs the user in locally. Each constructor fills the shared fields and derives the sex
 * code from the cached user at index 0 of YYGGApplication.UserList. It then posts to the same
 * endpoint straight away: the phone-only path calls getRequest1, while the password path first
 * runs encrypt to replace the plain password in trim. On a success reply, both callbacks copy the
 * returned ids into that cached user, mark the app logged in, save it, and finish the registration
 * screens through their static instances. Every other outcome shows a toast and closes the
 * LoadFrame dialog.
 */
package com.zl.shop.biz;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.savedata.Configuration;
import com.zl.shop.savedata.UserData;
import com.zl.shop.util.DES;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;
import com.zl.shop.view.LoginActivity;
import com.zl.shop.view.RegisteredOneActivity;
import com.zl.shop.view.RegisteredTwoActivity;
import com.zl.shop.view.SetPasswordActivity;

import org.apache.http.Header;
import org.json.JSONObject;

public class QQregisteredBiz
{
	private Context context;
	private String phone;
	/**
	 * Holds the plain password on entry; after encrypt succeeds, it holds the Base64 text of its
	 * DES ciphertext, which getRequest sends.
	 */
	private String trim;
	/**
	 * DES key, the first 8 characters of the app token, set by encrypt.
	 */
	private String key;
	private LoadFrame frame;
	private String url = "https://shop.example/api/user/thirdLogin.action";
	/**
	 * Sex code sent to the server: "0" when the cached sex equals the localized man string, "1"
	 * for any other value.
	 */
	private String sex;

	/** QQ登陆完善手机号 */
	public QQregisteredBiz(Context context, LoadFrame frame, String phone)
	{
		super();
		this.context = context;
		this.frame = frame;
		this.phone = phone;
		// Needs a cached user at index 0 with a non-null sex, because the request starts from the
		// constructor itself.
		if (YYGGApplication.UserList.get(0).getSex()
				.equals(context.getResources().getString(R.string.man)))
		{
			sex = "0";
		}
		else
		{
			sex = "1";
		}
		getRequest1();
	}

	/** QQ登陆完善密码 */
	public QQregisteredBiz(Context context, LoadFrame frame, String phone,
			String password)
	{
		super();
		this.context = context;
		this.frame = frame;
		this.phone = phone;
		this.trim = password;
		if (YYGGApplication.UserList.get(0).getSex()
				.equals(context.getResources().getString(R.string.man)))
		{
			sex = "0";
		}
		else
		{
			sex = "1";
		}
		if (!encrypt()) {// the password goes out DES-encrypted with the token's first 8 characters
			new ToastShow(context, context.getString(R.string.error));
			frame.clossDialog();
			return;
		}
		// Only reached after encryption worked, so the password never goes out as typed.
		getRequest();
	}

	// QQ登陆完善手机号
	private void getRequest1()
	{
		AsyncHttpClient client = new AsyncHttpClient();
		// 参数
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);// 令牌
		params.put("userName", phone);// 手机号
		// The millisecond clock value is the timer, and the sign is the MD5 of that same value
		// followed by a fixed suffix, so both must use this one variable.
		Long currentTime = System.currentTimeMillis();
		params.put("timer", currentTime + "");// 时间戳
		params.put("sign",
				MD5Utils.getMD5Str(currentTime + "YOUR_SIGN_SALT"));// 签名
		if (YYGGApplication.UserList.get(0).getrName() != null)
		{
			params.put("rname", YYGGApplication.UserList.get(0)
					.getrName());
		}
		if (YYGGApplication.UserList.get(0).getFaceImg() != null)
		{
			params.put("faceImg", "https://shop.example"
					+ YYGGApplication.UserList.get(0).getFaceImg());
		}
		params.put("bind", YYGGApplication.UserList.get(0).getBind());// 绑定
		params.put("sex", sex);// 性别
		params.put("type", LoginActivity.isWho);
		client.post(url, params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody)
			{
				// Only a 200 reply is parsed; any other success status shows nothing and leaves
				// the dialog open.
				if (statusCode == 200)
				{
					try
					{
						String content = new String(responseBody);
						JSONObject object = new JSONObject(content);
						// 接口状态
						if (object.getString("code").endsWith("1"))
						{
							JSONObject data = object.getJSONObject("data");
							YYGGApplication.UserList.get(0).setUid(
									data.getString("userId"));
							// The utoken is stored Base64-encoded with Base64.DEFAULT, which
							// appends a newline; later requests send this stored form.
							YYGGApplication.UserList.get(0).setUtoken(Base64.encodeToString(
									data.getString("utoken").getBytes(), Base64.DEFAULT));
							YYGGApplication.UserList.get(0).setUserName(
									data.getString("userName"));
							if (data.getString("balance") != null)
							{
								YYGGApplication.UserList.get(0).setBalance(
										data.getString("balance"));
							}
							if (data.getString("commissionPoints") != null)
							{
								YYGGApplication.UserList.get(0).setCommissionPoints(
										data.getString("commissionPoints"));
							}
							// Level is set to the fixed starter-level string rather than a value
							// from the reply.
							YYGGApplication.UserList
									.get(0)
									.setLev(
											context.getResources().getString(
													R.string.shopping_teenager));
							YYGGApplication.IsLogin = true;
							// 保存数据
							new UserData().writeaUser(context,
									YYGGApplication.UserList);
							new Configuration().writeaIsLogin(context,
									YYGGApplication.IsLogin);
							// 提示注册成功
							new ToastShow(context, context.getResources()
									.getString(R.string.registration_completed));
							RegisteredOneActivity.instance.finish();
							RegisteredTwoActivity.instance.finish();
							LoginActivity.instance.finish();
							frame.clossDialog();
						}
						else
						{
							String message = object.getString("message");
							new ToastShow(context, message);
							frame.clossDialog();
						}
					}
					catch (Exception e)
					{
						// Covers bad JSON, missing keys and a null screen instance alike.
						new ToastShow(context, context.getString(R.string.error));
						frame.clossDialog();
					}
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

	// QQ登陆完善密码
	/** DES加密过程 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public boolean encrypt()
	{
		// 判断令牌是否存在，若存在提取前8位
		if (YYGGApplication.Token != null)
		{
			// A token shorter than 8 characters throws here, outside the try, so the exception
			// reaches the constructor's caller.
			key = YYGGApplication.Token.substring(0, 8);
		}
		else
		{
			return false;
		}

		try
		{
			// 将加密后的结果再进行byte[]转string，便于传输
			trim = DES.encrypt(trim, key);
			trim = Base64.encodeToString(trim.getBytes(), Base64.DEFAULT);
			return true;

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Reached when DES throws; the constructor then shows the error toast and sends nothing.
		return false;
	}

	// QQ登陆完善密码
	private void getRequest()
	{
		AsyncHttpClient client = new AsyncHttpClient();
		// 参数
		RequestParams params = new RequestParams();
		// Sends the same fields as getRequest1 plus the encrypted password, but nickname and
		// avatar are always sent, and the signature is named authSign over a value from
		// MD5Utils.getUUIDstr instead of the clock.
		params.put("atoken", YYGGApplication.Token);// 令牌
		params.put("userName", phone);// 手机号
		params.put("password", trim);// 密码
		params.put("rname", YYGGApplication.UserList.get(0)
				.getrName());// 昵称
		params.put("bind", YYGGApplication.UserList.get(0).getBind());// 绑定
		params.put("sex", sex);// 性别
		params.put("faceImg", "https://shop.example"
				+ YYGGApplication.UserList.get(0).getFaceImg());// 获取头像路径
		params.put("type", LoginActivity.isWho);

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
				if (statusCode == 200)
				{
					try
					{
						YYGGApplication.UserList.get(0).getBind();
						String content = new String(responseBody);
						JSONObject object = new JSONObject(content);
						// 接口状态
						if (object.getString("code").endsWith("1"))
						{
							JSONObject data = object.getJSONObject("data");
							YYGGApplication.UserList.get(0).setUid(
									data.getString("userId"));
							YYGGApplication.UserList
									.get(0)
									.setUtoken(
											Base64.encodeToString(
													data.getString("utoken")
															.getBytes(),
													Base64.DEFAULT));
							YYGGApplication.UserList.get(0).setUserName(
									data.getString("userName"));
							YYGGApplication.UserList
									.get(0)
									.setLev(
											context.getResources().getString(
													R.string.shopping_teenager));
							YYGGApplication.IsLogin = true;
							// 保存数据
							new UserData().writeaUser(context,
									YYGGApplication.UserList);
							new Configuration().writeaIsLogin(context,
									YYGGApplication.IsLogin);
							// 提示注册成功
							new ToastShow(context, context.getResources()
									.getString(R.string.registration_completed));
							RegisteredOneActivity.instance.finish();
							RegisteredTwoActivity.instance.finish();
							LoginActivity.instance.finish();
							// This path also closes the password screen, which belongs only to the
							// password flow.
							SetPasswordActivity.instance.finish();
							frame.clossDialog();
						}
						else
						{
							String message = object.getString("message");
							new ToastShow(context, message);
							frame.clossDialog();
						}
					}
					catch (Exception e)
					{
						new ToastShow(context, context.getString(R.string.error));
						frame.clossDialog();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error)
			{
				// Network or HTTP errors only show a toast and close the dialog; the cached user
				// stays unchanged.
				new ToastShow(context, context.getString(R.string.error));
				frame.clossDialog();
			}

		});
	}
}
