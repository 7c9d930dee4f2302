/*
 * Binds a new phone number to the account after an SMS code check. Tapping getCode validates the
 * number, remembers it in codePhone and starts SMSBiz. The handler then stores the returned code
 * and starts a 120-second CountdownUtil, which shares that handler. Save goes ahead only when the
 * typed code equals the stored one and the phone field still equals codePhone. UpdateUserPhoneBiz
 * then reports back through the same handler.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.biz.SMSBiz;
import com.zl.shop.biz.UpdateUserPhoneBiz;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.CountdownUtil;
import com.zl.shop.util.KeyboardManage;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MainUserfailure;
import com.zl.shop.util.ToastShow;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindingPhoneActivity extends Activity implements View.OnClickListener {

	private ImageView iv_back;
	private EditText PhoneEditText;
	private EditText CodeEditText;
	private TextView getCode;
	private Button save;
	private LoadFrame frame;
	private CountdownUtil time;
	private String code;
	private String codePhone;
	public final String tag = "RegisteredOneActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeAppTitle(this);
		setContentView(R.layout.activity_binding_phone);
		YYGGApplication.addActivity(this);
		// Sets the shared static flag on LoginActivity before the screen is built.
		LoginActivity.isWho = "0";
		Init();
		setOnClick();
		openEditText(PhoneEditText);
	}
	/**
	 * 弹开输入法
	 */
	private void openEditText(final EditText editText) {
		// The handler is a field initialiser, so it exists by onCreate. After 998 ms the field
		// takes focus and the soft keyboard is requested for it.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				editText.setFocusable(true);
				editText.setFocusableInTouchMode(true);
				editText.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) editText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editText, 0);
			}
		}, 998);
	}
	private void setOnClick() {
		iv_back.setOnClickListener(this);
		getCode.setOnClickListener(this);
		save.setOnClickListener(this);
	}

	private void Init() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		PhoneEditText = (EditText) findViewById(R.id.PhoneEditText);
		CodeEditText = (EditText) findViewById(R.id.CodeEditText);
		getCode = (TextView) findViewById(R.id.getCode);
		save = (Button) findViewById(R.id.save);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.getCode:
			new KeyboardManage().CloseKeyboard(getCode,this);
			if (isPhoneNumberValid(PhoneEditText.getText().toString().trim())) {
				frame = new LoadFrame(this, "");
				// Kept so that save can require the code to belong to this exact number; editing
				// the number after requesting a code leads save to the code error.
				codePhone = PhoneEditText.getText().toString().trim();
				new SMSBiz(handler, PhoneEditText.getText().toString().trim(),
						getApplicationContext(), frame);
			} else {
				new ToastShow(getApplicationContext(), "输入的手机格式不正确");
			}
			break;
		case R.id.save:
			new KeyboardManage().CloseKeyboard(save,this);
			if (PhoneEditText.getText().toString().trim().equals("")) {
				new ToastShow(getApplicationContext(), "输入的手机格式不正确");
			} else if (CodeEditText.getText().toString().trim().equals("")) {
				new ToastShow(getApplicationContext(), "请输入正确的验证码");
			} else if (code != null && code.equals(CodeEditText.getText().toString().trim())
					&& PhoneEditText.getText().toString().trim().equals(codePhone)) {
				frame = new LoadFrame(this, getResources().getString(
						R.string.on_the_cross));
				new UpdateUserPhoneBiz(this, frame, handler, PhoneEditText
						.getText().toString().trim());
			} else {
				new ToastShow(getApplicationContext(), "请输入正确的验证码");
			}
			break;
		default:
			break;

		}
	}

	/**
	 * 检验是否为有效的手机号
	 */
	public static boolean isPhoneNumberValid(String phoneNumber) {
		boolean isValid = false;
		// Accepts exactly 11 digits: a 1, then a digit from 3 to 9, then eight more digits.
		// 13800000000 passes; 12800000000 and any 10-digit number fail.
		String expression = "^((13[0-9])|(15[0-9])|(14[0-9])|(16[0-9])|(19[0-9])|(17[0-9])|(18[0-9]))\\d{8}$";
		CharSequence inputStr = phoneNumber;
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Resends the SMS for whatever the field holds now and records that number in
			// codePhone again.
			case 0:
				codePhone = PhoneEditText.getText().toString().trim();
				new SMSBiz(handler, PhoneEditText.getText().toString().trim(),
						getApplicationContext(), frame);
				break;
			case 1:
				// msg.obj must be a Long of milliseconds; 59000 shows as "59". The button stays
				// disabled until case 2 enables it again.
				long t = (Long) msg.obj;
				getCode.setText("" + t / 1000);
				getCode.setEnabled(false);
				break;
			case 2:
				getCode.setEnabled(true);
				getCode.setText(getResources()
						.getString(R.string.to_resend));

				break;
			case 100:
				String content = (String) msg.obj;
				new MainUserfailure(BindingPhoneActivity.this, content,
						BindingPhoneActivity.this);
				break;
			case 10:
				// Stores the received code, closes the loading frame and counts down 120000 ms in
				// 1000 ms steps.
				code = (String) msg.obj;
				frame.clossDialog();
				time = new CountdownUtil(120000, 1000, handler);
				time.start();
				break;
			case 11:
				Intent intent = new Intent();
				intent.putExtra("phone", PhoneEditText.getText().toString().trim());
				// Returns the new number to the caller under result code 4005.
				setResult(4005, intent);
				finish();
				break;
			case 15:
				new ToastShow(BindingPhoneActivity.this, "修改成功，请重新登录！");
				// Closes the tracked activities and clears the login flag before opening
				// LoginActivity, so the user has to sign in again.
				YYGGApplication.exit();
				YYGGApplication.IsLogin = false;
				 intent = new Intent(BindingPhoneActivity.this, LoginActivity.class);
				 startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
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
