/*
 * Changes the login password. The user types the current password and the new one twice,
 * checkContent checks them locally, and UpdateUserLoginPwdBiz receives old and new values with a
 * loading frame and this activity's handler. Messages arriving on that handler drive the outcome:
 * what 20 toasts the text in msg.obj, and what 15 opens the shared success screen with
 * login-specific strings and then finishes. A "forgot" link switches to FindPasswordActivity
 * instead.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.biz.UpdateUserLoginPwdBiz;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.CountdownUtil;
import com.zl.shop.util.KeyboardManage;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.ToastShow;

/**
 * 修改登录密码
 */
public class MyshoppingUpdateLoginPwdActivity extends Activity implements
		OnClickListener {

	private ImageView iv_back;
	private Button NextButton;
	private EditText et_newlogin_pwd;
	private String newPwd;
	private String reNewPwd;
	private EditText et_renewlogin_pwd;
	private CountdownUtil tu;
	// 加载
	private LoadFrame frame;
	private Intent intent;
	private TextView tv_update_pwd;
	private EditText et_login_pwd;
	private String oldPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeAppTitle(this);
		YYGGApplication.addActivity(this);
		setContentView(R.layout.activity_update_loginpwd);
		initView();
		setonClick();
		openEditText(et_login_pwd);
	}

	/**
	 * The 998 ms delay on the main-thread handler lets the layout settle before focus moves and
	 * the keyboard is requested for the current-password field.
	 */
	public void openEditText(final EditText e) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				e.setFocusable(true);
				e.setFocusableInTouchMode(true);
				e.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) e
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(e, 0);
			}
		}, 998);
	}

	/**
	 * 绑定设置监听器
	 */
	private void setonClick() {
		iv_back.setOnClickListener(this);
		NextButton.setOnClickListener(this);
		tv_update_pwd.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		NextButton = (Button) findViewById(R.id.NextButton);
		et_login_pwd = (EditText) findViewById(R.id.et_login_pwd);
		et_newlogin_pwd = (EditText) findViewById(R.id.et_newlogin_pwd);
		et_renewlogin_pwd = (EditText) findViewById(R.id.et_renewlogin_pwd);
		tv_update_pwd = (TextView) findViewById(R.id.tv_update_pwd);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 退出当前Activity
		case R.id.iv_back:
			finish();
			break;
		// 下一页
		case R.id.NextButton:
			new KeyboardManage().CloseKeyboard(NextButton,
					getApplicationContext());
			// checkContent stores oldPwd and newPwd as a side effect, and the biz constructor
			// reads exactly those fields, so validation must come first. A failed check sends
			// nothing.
			if (checkContent()) {
				frame = new LoadFrame(this, "");
				new UpdateUserLoginPwdBiz(this, frame, handler, oldPwd, newPwd);
			}
			break;
		// 忘记登录密码
		case R.id.tv_update_pwd:
			// finish() drops this screen, so backing out of the recovery flow does not return to
			// the change-password form.
			intent = new Intent(getApplicationContext(),
					FindPasswordActivity.class);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 检查输入的内容
	 */
	private boolean checkContent() {
		boolean flag = false;
		oldPwd = et_login_pwd.getText().toString().trim();
		newPwd = et_newlogin_pwd.getText().toString().trim();
		reNewPwd = et_renewlogin_pwd.getText().toString().trim();
		// The first failing rule wins. The old password is only tested for being non-empty here.
		// After trimming, the two new entries must match exactly, e.g. "abc1" and "abc1 " pass,
		// "abc1" and "Abc1" fail. On a mismatch the focus goes to the confirmation field.
		if (TextUtils.isEmpty(oldPwd)) {
			new ToastShow(this, "请输入原登录密码");
			et_login_pwd.requestFocus();
		} else if (TextUtils.isEmpty(newPwd)) {
			new ToastShow(this, "请输入新登录密码");
			et_newlogin_pwd.requestFocus();
		} else if (TextUtils.isEmpty(reNewPwd)) {
			new ToastShow(this, "请再次输入新登录密码");
			et_renewlogin_pwd.requestFocus();
		} else if (!newPwd.equals(reNewPwd)) {
			new ToastShow(this, "两次输入的密码不一致");
			et_renewlogin_pwd.requestFocus();
		} else {
			flag = true;
		}
		return flag;
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 20:
				new ToastShow(MyshoppingUpdateLoginPwdActivity.this, msg.obj
						.toString());
				break;
			// 修改登录密码成功
			case 15:
				// The success screen is the same one the pay-password flows use; only the two
				// string resources passed as extras differ.
				intent = new Intent(MyshoppingUpdateLoginPwdActivity.this,
						MyshoppingUpdatePayPwdSuccessActivity.class);
				intent.putExtra(
						"title",
						getResources().getString(
								R.string.save_seting_text_hint41));
				intent.putExtra(
						"success_hint",
						getResources().getString(
								R.string.save_seting_text_hint40));
				startActivity(intent);
				finish();
				break;

			default:
				break;
			}
		}
	};

}
