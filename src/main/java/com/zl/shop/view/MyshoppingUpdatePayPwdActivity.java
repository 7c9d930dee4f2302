/*
 * Changes the transaction password. The user types the current password and the new one twice,
 * checkContent checks the entries on the device, and UpdateUserPayPwdBiz gets old and new values
 * with a loading frame and this activity's handler. On that handler, what 20 shows msg.obj as a
 * toast, and what 15 launches the success screen with pay-password strings and closes this form.
 * The "forgot" link opens MyshoppingForgetPayPwdActivity and also closes this form.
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
import com.zl.shop.biz.UpdateUserPayPwdBiz;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.CountdownUtil;
import com.zl.shop.util.KeyboardManage;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.ToastShow;

/**
 * 修改交易密码
 */
public class MyshoppingUpdatePayPwdActivity extends Activity implements
		OnClickListener {

	private ImageView iv_back;
	private Button NextButton;
	private EditText et_newpay_pwd;
	private String newPwd;
	private String reNewPwd;
	private EditText et_renewpay_pwd;
	private CountdownUtil tu;
	// 加载
	private LoadFrame frame;
	private Intent intent;
	private TextView tv_update_pwd;
	private EditText et_oldpay_pwd;
	/**
	 * Captured by checkContent on each tap, alongside newPwd, and read right afterwards by the biz
	 * constructor.
	 */
	private String oldPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeAppTitle(this);
		YYGGApplication.addActivity(this);
		setContentView(R.layout.activity_update_paypwd);
		initView();
		setonClick();
		openEditText(et_oldpay_pwd);
	}

	/**
	 * Runs 998 ms later on the main thread so the old-password field is shown before it takes
	 * focus and the keyboard is requested.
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
		et_oldpay_pwd = (EditText) findViewById(R.id.et_oldpay_pwd);
		et_newpay_pwd = (EditText) findViewById(R.id.et_newpay_pwd);
		et_renewpay_pwd = (EditText) findViewById(R.id.et_renewpay_pwd);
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
			// Closing the keyboard happens before validation, so a failed check leaves the
			// keyboard hidden even though focus moves to the offending field.
			if (checkContent()) {
				frame = new LoadFrame(this, "");
				new UpdateUserPayPwdBiz(this, frame, handler, oldPwd, newPwd);
			}
			break;
		// 忘记交易密码
		case R.id.tv_update_pwd:
			// finish() removes this form, so returning from the forgot-password flow skips it.
			intent = new Intent(this, MyshoppingForgetPayPwdActivity.class);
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
		oldPwd = et_oldpay_pwd.getText().toString().trim();
		newPwd = et_newpay_pwd.getText().toString().trim();
		reNewPwd = et_renewpay_pwd.getText().toString().trim();
		// Rules are tried in order and the first failure decides both the toast and the focused
		// field. Trimmed values are compared, so surrounding spaces are ignored, while case and
		// inner characters must match exactly.
		if (TextUtils.isEmpty(oldPwd)) {
			new ToastShow(this, "请输入原交易密码");
			et_oldpay_pwd.requestFocus();
		} else if (TextUtils.isEmpty(newPwd)) {
			new ToastShow(this, "请输入新交易密码");
			et_newpay_pwd.requestFocus();
		} else if (TextUtils.isEmpty(reNewPwd)) {
			new ToastShow(this, "请再次输入新交易密码");
			et_renewpay_pwd.requestFocus();
		} else if (!newPwd.equals(reNewPwd)) {
			new ToastShow(this, "两次输入的交易密码不一致");
			et_renewpay_pwd.requestFocus();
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
				new ToastShow(MyshoppingUpdatePayPwdActivity.this, msg.obj
						.toString());
				break;
			// 设置交易密码成功
			case 15:
				intent = new Intent(MyshoppingUpdatePayPwdActivity.this,
						MyshoppingUpdatePayPwdSuccessActivity.class);
				// Uses the same two resources as the forgot-pay-password screen, so both flows end
				// on an identical message.
				intent.putExtra(
						"title",
						getResources().getString(
								R.string.save_seting_text_hint30));
				intent.putExtra(
						"success_hint",
						getResources().getString(
								R.string.save_seting_text_hint32));
				startActivity(intent);
				finish();
				break;

			default:
				break;
			}
		}
	};

}
