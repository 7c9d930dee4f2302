/*
 * Edits one text value and uploads it under the key "rname". onCreate binds the back icon,
 * complete text and input field, then raises the soft keyboard after a delay through the same
 * handler that later receives the upload result. Tapping complete shows a LoadFrame and passes the
 * trimmed text to InformationSetBiz. On message 11 the handler refreshes MyShoppingFragment
 * through its static instance, returns the text with result code 4003 and closes; on message 100
 * it hands the error string to MainUserfailure.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.R;
import com.zl.shop.biz.InformationSetBiz;
import com.zl.shop.fragment.MyShoppingFragment;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MainUserfailure;

public class MyShoppingPersonalNickNameActivity extends Activity implements
		View.OnClickListener {
	private ImageView iv_back;
	private TextView completeTextView;
	private EditText InputEditText;
	private LoadFrame frame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeAppTitle(this);
		setContentView(R.layout.activity_my_shopping_personal_nick_name);
		Init();
		setOnClick();
		openEditText(InputEditText);

	}
	/**
	 * 软键盘延时弹出
	 *
	 * @param editText 需要弹出输入法的EditText
	 */
	private void openEditText(final EditText editText) {
		// The delayed post runs after onCreate finishes and uses the handler field, which exists
		// from construction.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				editText.setFocusable(true);
				editText.setFocusableInTouchMode(true);
				editText.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editText, 0);
			}
		}, 998);
	}

	/**
	 *
	 * 设置OnClick属性
	 */
	private void setOnClick() {
		iv_back.setOnClickListener(this);
		completeTextView.setOnClickListener(this);
		// The input field is registered too, but its id falls to the default branch, so clicks on
		// it do nothing.
		InputEditText.setOnClickListener(this);

	}

	/**
	 * 初始化
	 */
	private void Init() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		completeTextView = (TextView) findViewById(R.id.completeTextView);
		InputEditText = (EditText) findViewById(R.id.InputEditText);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		/**
		 * 回退
		 */
		case R.id.iv_back:
			finish();
			break;
		case R.id.completeTextView://完成

			/**
			 * 网络操作
			 */
			frame = new LoadFrame(MyShoppingPersonalNickNameActivity.this, getResources().getString(R.string.on_the_cross));
			// Trimmed text is sent even when empty, since no check precedes the call.
			String s = InputEditText.getText().toString().trim();
			new InformationSetBiz(
					getApplicationContext(),s,"rname",frame,handler);
			break;
		default:
			break;

		}
	}
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 11: //个人信息修改
					// This runs before setResult and finish, so the shared fragment reloads its
					// data while this screen is still open.
					MyShoppingFragment.instance.initData();
					// Only the extras and the result code reach the caller through setResult; the
					// target class set on this intent does not start anything.
					Intent intent = new Intent(MyShoppingPersonalNickNameActivity.this,MyShoppingPersonalDataActivity.class);
					// Returns the trimmed text under "name" with result code 4003, matching the
					// uploaded value.
					intent.putExtra("name",InputEditText.getText().toString().trim());
					setResult(4003,intent);
					finish();
					break;

				case 100:
					// For code 100, msg.obj must be a String, or the cast throws.
					String error = (String) msg.obj;
					new MainUserfailure(MyShoppingPersonalNickNameActivity.this,error,MyShoppingPersonalNickNameActivity.this);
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
