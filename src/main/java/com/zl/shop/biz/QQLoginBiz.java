/*
 * Runs QQ login through the Tencent SDK from the constructor and stores the returned openid as the
 * first user's bind value. It then fetches the nickname, avatar and gender into that same user.
 * Next, a background thread waits up to about 3 seconds for YYGGApplication.Token and then
 * messages the inner handler. Message 10011 starts FirstTime with the caller's handler2, while
 * 10012 shows an error toast and closes the dialog. Cancelling or failing at either SDK step
 * closes the dialog.
 */
package com.zl.shop.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.ToastShow;
import com.zl.shop.view.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLoginBiz {

	public QQAuth mQQAuth;
	public String mAppid;
	public String openidString;

	private Tencent mTencent;
	private Context context;
	private UserInfo mInfo;
	Intent intent;
	LoadFrame frame;
	private Handler handler2;

	public QQLoginBiz(Context context, LoadFrame frame, Handler handler2) {
		this.context = context;
		this.frame = frame;
		this.handler2 = handler2;
		LoginQQ();
	}

	/**
	 * This field initializer runs before the constructor body, so the handler exists before
	 * LoginQQ starts. The no-argument Handler binds to the constructing thread's Looper, which
	 * that thread must therefore have.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10011:
				new FirstTime(context,frame,handler2);
				break;
			case 10012:
				new ToastShow(LoginActivity.instance, context.getResources().getString(R.string.error));
				frame.clossDialog();
				break;
			default:
				break;
			}
		};
	};

	/***
	 * qq登录
	 */
	private void LoginQQ() {
		mAppid = "QQ_APP_ID";
		mTencent = Tencent.createInstance(mAppid, context);

		// context must be an Activity, or the cast throws. "all" requests every scope from the
		// SDK.
		mTencent.login((Activity) context, "all", new BaseUiListener());

	}

	/**
	 * This listener handles the login step. On completion it chains into a second listener for the
	 * profile request.
	 */
	class BaseUiListener implements IUiListener {

		@Override
		public void onCancel() {

			frame.clossDialog();
		}

		@Override
		public void onComplete(Object response) {
			QQToken qqToken = mTencent.getQQToken();
			try {
				// If "openid" is missing, the exception is only printed, openidString stays unset
				// and the flow still goes on to fetch the profile.
				openidString = ((JSONObject) response).getString("openid");
				YYGGApplication.UserList.get(0).setBind(openidString);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			mInfo = new UserInfo(context, qqToken);
			mInfo.getUserInfo(new IUiListener() {

				@Override
				public void onComplete(Object response) {

					try {
						JSONObject jsonObject = (JSONObject) response;
						YYGGApplication.UserList.get(0).setrName(jsonObject.getString("nickname"));
						YYGGApplication.UserList.get(0).setFaceImg(jsonObject.getString("figureurl_qq_2"));
						// Exceptions here are swallowed, so a missing profile field does not stop
						// the token wait. Fields set before the failing one keep their new values.
						YYGGApplication.UserList.get(0).setSex(jsonObject.getString("gender"));
					} catch (Exception e) {

					}
					// 等待 Token 就绪，最多重试 6 次
					new Thread() {
						@Override
						public void run() {
							// Each pass checks before sleeping. For example, if the Token appears
							// after 1.2 s, passes 0–2 sleep and pass 3 sends 10011. If the Token
							// only appears during the sixth sleep, the loop ends and 10012 is
							// still sent after about 3 s.
							if (YYGGApplication.Token == null) {
								try {
									for (int i=0;i<6;i++) {
										if (YYGGApplication.Token == null) {
											sleep(500);
										}else {
											handler.sendEmptyMessage(10011);
											return;
										}
									}
									handler.sendEmptyMessage(10012);
								} catch (Exception e) {
									// An interrupted sleep closes the dialog and also sends 10012,
									// whose handler case closes it again.
									frame.clossDialog();
									handler.sendEmptyMessage(10012);
								}
							} else {
								handler.sendEmptyMessage(10011);
							}

						}
					}.start();
				}

				@Override
				public void onCancel() {
					frame.clossDialog();

				}

				@Override
				public void onError(UiError arg0) {
					frame.clossDialog();
					new ToastShow(context, "获取信息失败,请重新登陆");
				}
			});
		}

		@Override
		public void onError(UiError arg0) {
			frame.clossDialog();
			new ToastShow(context, "获取信息失败，请重新登陆");
		}

	}
}
