/*
 * Edits a single value sent under the key "qq". onCreate binds the back button, done button and
 * edit text, then asks for the soft keyboard after a delay. Tapping done shows a LoadFrame and
 * passes the trimmed text, "qq", the frame and this activity's handler to InformationSetBiz. The
 * handler then reacts to message codes: 11 returns the text to the caller and closes, and 100
 * hands an error string to MainUserfailure. MobclickAgent calls are paired in onResume and
 * onPause.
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

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.R;
import com.zl.shop.biz.InformationSetBiz;
import com.zl.shop.util.ChangeTitle;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MainUserfailure;

/**
 * 个人资料QQOEditText
 */

public class MyShoppingPersonalDataQQActivity extends Activity implements
		View.OnClickListener{
	private Button MyShoppingPersonalDataQQReturnButton;//回退
	private EditText MyShoppingPersonalDataQQOEditText;//输入框
	private Button MyShoppingPersonalDataQQOkTextView;//完成
	private LoadFrame frame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeTitle(MyShoppingPersonalDataQQActivity.this);
		setContentView(R.layout.activity_my_shopping_personal_data_qq);
		// Init must run before setOnClick and openEditText, because both use the view fields it
		// fills.
		Init();
		setOnClick();
		openEditText(MyShoppingPersonalDataQQOEditText);
	}

	/**
	 * 软键盘延时弹出
	 * @param editText 需要弹出输入法的EditText
	 */
	private void openEditText(final EditText editText) {
		// Posting through the handler runs the focus and keyboard request after onCreate returns
		// rather than during it.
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
	 * 设置OnClick属性
	 */
	private void setOnClick() {
		MyShoppingPersonalDataQQReturnButton.setOnClickListener(this);
		MyShoppingPersonalDataQQOkTextView.setOnClickListener(this);
	}
	/**
	 * 初始化
	 */
	private void Init() {
		MyShoppingPersonalDataQQReturnButton=(Button)findViewById(R.id.MyShoppingPersonalDataQQReturnButton);
		MyShoppingPersonalDataQQOEditText=(EditText)findViewById(R.id.MyShoppingPersonalDataQQOEditText);
		MyShoppingPersonalDataQQOkTextView=(Button)findViewById(R.id.MyShoppingPersonalDataQQOkTextView);

	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.MyShoppingPersonalDataQQReturnButton) {//返回
			finish();
		}else if(v.getId() == R.id.MyShoppingPersonalDataQQOkTextView){//完成
			//网络操作，上传修改好的信息
			frame = new LoadFrame(MyShoppingPersonalDataQQActivity.this, getResources().getString(R.string.on_the_cross));
			// No check comes before this call, so an empty or all-space field is sent as an empty
			// string.
			new InformationSetBiz(getApplicationContext(), MyShoppingPersonalDataQQOEditText.getText().toString().trim(),"qq",frame,handler);
		}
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
	/**
	 * The field initializer runs when the activity object is constructed, before onCreate, so
	 * openEditText can already post to it.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 11: //QQ修改成功，返回结果
					Intent intent = new Intent();
					// The text is read again here instead of being stored at upload time, so the
					// caller gets whatever the field holds when message 11 arrives.
					intent.putExtra("values", MyShoppingPersonalDataQQOEditText.getText().toString().trim());
					setResult(MyShoppingPersonalDataActivity.RESULT,intent);
					finish();
					break;

				case 100:

					// For code 100, msg.obj is cast to String; any other object type would throw
					// ClassCastException here.
					String error = (String) msg.obj;
					new MainUserfailure(MyShoppingPersonalDataQQActivity.this,error,MyShoppingPersonalDataQQActivity.this);
					break;
			}
		}
	};
}
