/*
 * Runs a Weibo single-sign-on login and then loads the Weibo profile into the first user in
 * YYGGApplication.UserList. The constructor starts SsoHandler authorization. AuthListener stores
 * the OAuth token and Weibo uid, and getRequest fetches the profile. A polling thread then waits
 * for the application token, and the static handler passes control to FirstTime. The token,
 * loading frame and caller's handler2 are all static, so each new instance replaces the values a
 * login still in progress would read. Each failure path closes the loading frame.
 */
package com.zl.shop.biz;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.LogUtil;
import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.savedata.AccessTokenKeeperData;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;
import com.zl.shop.view.LoginActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WBLoginBiz {

	/**
	 * Message 10021 means the app token is ready and continues the login with FirstTime, using the
	 * saved frame and handler2. Message 10022 means the wait timed out and shows an error.
	 */
	static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10021:
				new FirstTime(LoginActivity.instance, frame, handler2);
				break;
			case 10022:
				new ToastShow(
						LoginActivity.instance,
						LoginActivity.instance.getResources().getString(
								R.string.error));
				frame.clossDialog();
				break;
			}
		}

	};
	private static Oauth2AccessToken accessToken;
	private static LoadFrame frame;
	private static Handler handler2;
	public static boolean isFirst;

	// 登陆
	public WBLoginBiz(SsoHandler mSsoHandler, LoadFrame frame2,
			Handler handler3) {
		// AuthListener's callbacks read the static frame and handler2 assigned just below.
		mSsoHandler.authorize(new AuthListener());
		frame = frame2;
		handler2 = handler3;

	}

	/**
	 * get请求发送数据
	 */
	public static void getRequest() {

		// Requires accessToken to have been set by AuthListener.onComplete; a null token fails on
		// the next line.
		AccessTokenKeeperData.writeAccessToken(MainActivity.instance,
				accessToken);
		String token = accessToken.getToken();
		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams params = new RequestParams();
		// 要传递的数据
		params.put("source", "YOUR_WEIBO_APP_KEY");
		params.put("access_token", token);
		// This is the Weibo uid that onComplete stored through setBind.
		params.put("uid", YYGGApplication.UserList.get(0).getBind());

		// 获取时间的uuid字符串，作为签名的密钥，同时也作为参数，传递给服务器
		String str = MD5Utils.getUUIDstr();
		// 得到md5加密后的字符串
		params.put("timer", str);
		// The signature is built the same way as for the shop API: the MD5 of the timer followed
		// by the salt.
		String md5 = MD5Utils.getMD5Str(str + "YOUR_AUTH_SALT");
		params.put("authSign", md5);

		client.get("https://api.weibo.com/2/users/show.json", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] header, byte[] rb) {
						try {
							if (statusCode == 200) {

								String result = new String(rb);
								JSONObject jsondata = new JSONObject(result);
								YYGGApplication.UserList.get(0).setSex(
										jsondata.getString("gender"));
								YYGGApplication.UserList.get(0).setrName(
										jsondata.getString("screen_name"));
								YYGGApplication.UserList.get(0).setFaceImg(
										jsondata.getString("avatar_large"));
								// Only "m" becomes the male label; any other gender value, such as
								// "f", becomes the female label.
								if (YYGGApplication.UserList.get(0).getSex()
										.equals("m"))
									YYGGApplication.UserList.get(0).setSex("男");
								else
									YYGGApplication.UserList.get(0).setSex("女");
							
								// 等待应用令牌就绪，最多约3秒
								new Thread() {
									// Checks Token up to six times, sleeping 500 ms between
									// checks. For example, if the Token appears on the third
									// check, 10021 is sent after about 1 s. If it is still null
									// after the sixth sleep, about 3 s, 10022 is sent. An
									// exception ends the thread and sends no message.
									public void run() {
										if (YYGGApplication.Token == null) {
											try {
												for (int i = 0; i < 6; i++) {

													if (YYGGApplication.Token != null) {

														handler.sendEmptyMessage(10021);
														return;
													}
													sleep(500);
												}
												handler.sendEmptyMessage(10022);
											} catch (Exception e) {
											}
										} else {
											handler.sendEmptyMessage(10021);
										}

									};
								}.start();
							}
						} catch (JSONException e) {
							// A missing gender, screen_name or avatar_large key ends up here; the
							// dialog is closed and no toast is shown.
							frame.clossDialog();
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						frame.clossDialog();
						new ToastShow(LoginActivity.instance, LoginActivity.instance
								.getResources().getString(R.string.error));
					}

				});
	}

	// 登陆
	private static class AuthListener implements WeiboAuthListener {

		@Override
		public void onCancel() {

			// A cancelled authorization only closes the dialog and shows no toast.
			LogUtil.i("-----", "注销");
			frame.clossDialog();
		}

		@Override
		public void onComplete(Bundle values) {
			// 从Bundle中解析Token
			accessToken = Oauth2AccessToken.parseAccessToken(values);
			// A null token or one whose session is not valid counts as failure and goes to the
			// else branch.
			if (accessToken != null && accessToken.isSessionValid()) {
				YYGGApplication.UserList.get(0).setBind(accessToken.getUid());
				AccessTokenKeeperData.writeAccessToken(MainActivity.instance,
						accessToken);
				getRequest();
			} else {
				frame.clossDialog();
				new ToastShow(LoginActivity.instance, LoginActivity.instance
						.getResources().getString(R.string.error));
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			// An SDK error is only logged and the dialog closed; no toast is shown.
			LogUtil.i("-----", e.getMessage());
			frame.clossDialog();
		}

	}
}
