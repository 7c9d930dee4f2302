/*
 * Takes a new password twice, checks it locally, and sends it to one of three requests chosen by
 * how the user got here. FindPassword is used when "who" equals FindPasswordActivity.tag,
 * CompletedBiz when LoginActivity.isWho is "0", and QQregisteredBiz otherwise. Handler message 99
 * finishes this screen and RegisteredOneActivity; message 100 closes the loading frame and
 * finishes this screen and RegisteredTwoActivity. Touching the background or pressing either
 * button hides the keyboard first.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.R;
import com.zl.shop.biz.CompletedBiz;
import com.zl.shop.biz.FindPassword;
import com.zl.shop.biz.QQregisteredBiz;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.KeyboardManage;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.ToastShow;

/**
 * 设置密码界面（注册、第三方登录完善密码、找回密码）
 * "who" 为 "registered" 或 FindPasswordActivity.tag，"phone" 为已验证的手机号。
 */
public class SetPasswordActivity extends Activity implements View.OnClickListener, OnTouchListener {
	/**
	 * Set in onCreate so other screens can reach the open instance.
	 */
	public static SetPasswordActivity instance = null;

	private ImageView iv_back;
	private EditText et_password;// 密码
	private EditText et_password_again;// 确认密码
	private Button CompletedButton;
	private RelativeLayout MainRelativeLayout;

	private LoadFrame frame;
	private String who;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeAppTitle(this);
		instance = this;
		setContentView(R.layout.activity_set_password);
		who = getIntent().getStringExtra("who");
		phone = getIntent().getStringExtra("phone");
		Init();
		setOnClick();
	}

	private void Init() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		et_password = (EditText) findViewById(R.id.et_password);
		et_password_again = (EditText) findViewById(R.id.et_password_again);
		CompletedButton = (Button) findViewById(R.id.CompletedButton);
		MainRelativeLayout = (RelativeLayout) findViewById(R.id.MainRelativeLayout);
	}

	private void setOnClick() {
		iv_back.setOnClickListener(this);
		CompletedButton.setOnClickListener(this);
		MainRelativeLayout.setOnTouchListener(this);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 99:// 注册成功，回到登录界面登录
				new ToastShow(getApplicationContext(), getResources().getString(R.string.registration_completed));
				// Needs RegisteredOneActivity.instance to still be set when registration
				// completes.
				RegisteredOneActivity.instance.finish();
				finish();
				break;
			case 100:// 密码重置成功
				frame.clossDialog();
				// Needs RegisteredTwoActivity.instance to still be set; frame is the one created
				// by the last valid submit.
				RegisteredTwoActivity.instance.finish();
				finish();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			new KeyboardManage().CloseKeyboard(iv_back, this);
			finish();
		} else if (v.getId() == R.id.CompletedButton) {
			new KeyboardManage().CloseKeyboard(CompletedButton, this);
			String password = et_password.getText().toString().trim();
			String again = et_password_again.getText().toString().trim();
			// Length is checked before the match, on trimmed text. For example, "abc12" typed in
			// both fields gets the length toast; edge spaces are not counted.
			if (password.length() < 6) {
				new ToastShow(getApplicationContext(), getResources().getString(R.string.enter_the_password_for_more_than_six));
			} else if (!password.equals(again)) {
				new ToastShow(getApplicationContext(), getResources().getString(R.string.two_pwd_diff));
			} else {
				// The loading frame is created only after validation passes, so a rejected input
				// shows no dialog.
				frame = new LoadFrame(this, "");
				// Calling equals on tag means a null "who" simply falls through to the other two
				// branches.
				if (FindPasswordActivity.tag.equals(who)) {
					new FindPassword(frame, handler, phone, getApplicationContext(), password);
				} else if (LoginActivity.isWho.equals("0")) {
					// 注册时填写的邀请码
					String invite = getSharedPreferences("identifyingcodeTwo", Context.MODE_PRIVATE).getString("identifyingcodeTwo", "");
					new CompletedBiz(getApplicationContext(), handler, frame, phone, password, invite, "", "", "");
				} else {
					// 第三方登录完善手机号和密码
					new QQregisteredBiz(getApplicationContext(), frame, phone, password);
				}
			}
		}
	}

	/*
	 * 点击关闭键盘
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		new KeyboardManage().CloseKeyboard(MainRelativeLayout, this);
		// Returning false leaves the touch unconsumed, so the layout still handles it normally.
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

}
