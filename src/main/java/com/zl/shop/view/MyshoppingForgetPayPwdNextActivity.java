/*
 * Collects a new transaction password twice, checks it locally, and sends it with the ID card
 * number from the previous screen to UpdateUserPayPwd1Biz, along with this activity's handler.
 * onCreate inflates the layout, looks up the views, wires the clicks and then schedules focus and
 * the keyboard on the first field. The handler reacts to messages posted to it: what 20 shows
 * msg.obj as a toast, and what 15 opens the success screen with title and hint strings and closes
 * this one.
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

import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.biz.UpdateUserPayPwd1Biz;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.CountdownUtil;
import com.zl.shop.util.KeyboardManage;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.ToastShow;

public class MyshoppingForgetPayPwdNextActivity extends Activity implements OnClickListener {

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
	/**
	 * Read once in initView from the "idcardNo" extra, so it is null when the launching intent
	 * lacks that key, and passed unchanged to the biz call.
	 */
	private String idcardNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeAppTitle(this);
		YYGGApplication.addActivity(this);
		setContentView(R.layout.activity_reset_paypwd);
		initView();
		setonClick();
		openEditText(et_newpay_pwd);
	}

	/**
	 * Posting through the handler waits 998 ms so the field is laid out before showSoftInput asks
	 * for the keyboard. The handler field is set when the object is built, before onCreate calls
	 * this.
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
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		NextButton = (Button) findViewById(R.id.NextButton);
		et_newpay_pwd = (EditText) findViewById(R.id.et_newpay_pwd);
		et_renewpay_pwd = (EditText) findViewById(R.id.et_renewpay_pwd);
		// ID卡号
		idcardNo = getIntent().getStringExtra("idcardNo");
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
			// checkContent also fills newPwd, so it must run before the biz is built. If it fails,
			// nothing is sent and its toast tells the user why.
			if (checkContent()) {
				frame = new LoadFrame(this, "");
				new UpdateUserPayPwd1Biz(this, frame, handler, idcardNo, newPwd);
			}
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
		newPwd = et_newpay_pwd.getText().toString().trim();
		reNewPwd = et_renewpay_pwd.getText().toString().trim();
		// Checks stop at the first failure, which picks the toast and the focused field. Trimming
		// makes a field of only spaces count as empty and lets "123456 " match "123456".
		if (TextUtils.isEmpty(newPwd)) {
			new ToastShow(this, "请输入新交易密码");
			et_newpay_pwd.requestFocus();
		} else if (TextUtils.isEmpty(reNewPwd)) {
			new ToastShow(this, "请再次输入新交易密码");
			et_renewpay_pwd.requestFocus();
		} else if (!newPwd.equals(reNewPwd)) {
			new ToastShow(this, "两次输入的交易密码不一致");
			et_newpay_pwd.requestFocus();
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
				new ToastShow(MyshoppingForgetPayPwdNextActivity.this, msg.obj
						.toString());
				break;
			case 15:
				// MyshoppingUpdatePayPwdSuccessActivity.initData reads these two extras back to
				// fill its title and hint.
				intent = new Intent(MyshoppingForgetPayPwdNextActivity.this,
						MyshoppingUpdatePayPwdSuccessActivity.class);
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
