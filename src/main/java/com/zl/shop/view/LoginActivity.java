/*
 * Handles sign-in by phone and password, QQ or Weibo. Each path sets the static isWho code and
 * shows a LoadFrame. It then hands off to LoginBiz with this activity, or to QQLoginBiz or
 * WBLoginBiz with the local handler. The Weibo flow comes back through onActivityResult to the
 * SsoHandler made on the click. The static instance lets other code reach the open screen, and
 * onDestroy clears it only while it still points here.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.analytics.MobclickAgent;
import com.zl.shop.R;
import com.zl.shop.biz.LoginBiz;
import com.zl.shop.biz.QQLoginBiz;
import com.zl.shop.biz.WBLoginBiz;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.KeyboardManage;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.ToastShow;

/**
 * 登录界面：手机号+密码登录，QQ、微博登录，注册与找回密码入口。
 * "whoLogin" 表示从哪个界面跳转过来的，登录成功后由 LoginBiz 关闭本界面。
 */
public class LoginActivity extends Activity implements View.OnClickListener, OnTouchListener {
	/**
	 * Cleared in onDestroy only if it still refers to this object, so destroying an older screen
	 * leaves a newer one reachable.
	 */
	public static LoginActivity instance = null;
	/**
	 * 登录方式：0 手机号，1 QQ，2 微信，3 微博（第三方登录接口的 type）
	 */
	public static String isWho = "0";

	/**
	 * Key, redirect address and scope given to AuthInfo when the Weibo icon is tapped.
	 */
	private static final String WB_APP_KEY = "YOUR_WEIBO_APP_KEY";
	private static final String WB_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	private static final String WB_SCOPE = "all";

	private ImageView iv_back;
	private EditText UserEditText;// 手机号
	private EditText PasswordEditText;// 密码
	private Button LoginButton;
	private TextView tv_user_register;// 注册
	private TextView tv_forget_pwd;// 忘记密码
	private ImageView QQImageView;
	private ImageView WBImageView;
	private RelativeLayout MainRelativeLayout;

	private LoadFrame frame;
	private String whoLogin;// 从哪个界面跳转过来的
	private SsoHandler mSsoHandler;
	/**
	 * Created on the main thread and given to the QQ and Weibo helpers. It overrides no
	 * handleMessage.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeAppTitle(this);
		instance = this;
		setContentView(R.layout.activity_login);
		// LoginBiz compares whoLogin; some callers (MyShoppingFragment, BindingPhoneActivity) pass none
		whoLogin = getIntent().hasExtra("whoLogin") ? getIntent().getStringExtra("whoLogin") : "";
		Init();
		setOnClick();
	}

	private void Init() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		UserEditText = (EditText) findViewById(R.id.UserEditText);
		PasswordEditText = (EditText) findViewById(R.id.PasswordEditText);
		LoginButton = (Button) findViewById(R.id.LoginButton);
		tv_user_register = (TextView) findViewById(R.id.tv_user_register);
		tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
		QQImageView = (ImageView) findViewById(R.id.QQImageView);
		WBImageView = (ImageView) findViewById(R.id.WBImageView);
		MainRelativeLayout = (RelativeLayout) findViewById(R.id.MainRelativeLayout);
	}

	private void setOnClick() {
		iv_back.setOnClickListener(this);
		LoginButton.setOnClickListener(this);
		tv_user_register.setOnClickListener(this);
		tv_forget_pwd.setOnClickListener(this);
		QQImageView.setOnClickListener(this);
		WBImageView.setOnClickListener(this);
		MainRelativeLayout.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			// The keyboard is closed before leaving.
			new KeyboardManage().CloseKeyboard(iv_back, this);
			finish();
		} else if (v.getId() == R.id.LoginButton) {
			new KeyboardManage().CloseKeyboard(LoginButton, this);
			// Both inputs are trimmed, so whitespace alone counts as empty.
			String userName = UserEditText.getText().toString().trim();
			String password = PasswordEditText.getText().toString().trim();
			if (TextUtils.isEmpty(userName)) {
				new ToastShow(getApplicationContext(), "请输入手机号");
			} else if (TextUtils.isEmpty(password)) {
				new ToastShow(getApplicationContext(), getResources().getString(R.string.verify_password_null_tip));
			} else {
				// Reset so that an earlier QQ or Weibo attempt does not leave a stale login type.
				isWho = "0";
				frame = new LoadFrame(this, "");
				// 没有定位，经纬度和地址为空
				new LoginBiz(this, userName, password, "", "", "", frame, whoLogin);
			}
		} else if (v.getId() == R.id.tv_user_register) {
			// Registration is also treated as phone-number login.
			isWho = "0";
			Intent intent = new Intent(this, RegisteredOneActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.tv_forget_pwd) {
			Intent intent = new Intent(this, FindPasswordActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.QQImageView) {
			isWho = "1";
			frame = new LoadFrame(this, "");
			new QQLoginBiz(this, frame, handler);
		} else if (v.getId() == R.id.WBImageView) {
			isWho = "3";
			frame = new LoadFrame(this, "");
			// A new SsoHandler is made on every tap, and onActivityResult forwards to the latest
			// one.
			mSsoHandler = new SsoHandler(this, new AuthInfo(this, WB_APP_KEY, WB_REDIRECT_URL, WB_SCOPE));
			new WBLoginBiz(mSsoHandler, frame, handler);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 微博授权结果交给 SsoHandler
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/*
	 * 点击关闭键盘
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		new KeyboardManage().CloseKeyboard(MainRelativeLayout, this);
		// Returning false leaves the touch unconsumed, so taps still reach the fields and buttons.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

}
