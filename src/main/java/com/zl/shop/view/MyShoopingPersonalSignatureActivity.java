/*
 * Lets the user edit a personal signature: the text box is prefilled from the PersonalData intent
 * extra and the keyboard opens about a second after onCreate. Tapping complete sends the trimmed
 * text with the name "signature" to InformationSetBiz, which reports back through handler. On
 * message 11 the activity returns result 4004 with the text as Signature, saves it in
 * SharedPreferences and closes; message 100 passes its string to MainUserfailure.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.R;
import com.zl.shop.biz.InformationSetBiz;
import com.zl.shop.util.ChangeTitle;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MainUserfailure;

/**
 * 个性签名Activity
 *
 */
public class MyShoopingPersonalSignatureActivity extends Activity implements
		View.OnClickListener {
	private Button ReturnButton;
	private TextView completeTextView;
	private EditText InputEditText;
	// 添加提示框
	private LoadFrame frame;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeTitle(this);
		setContentView(R.layout.activity_my_shooping_personal_signature);
		Init();
		setOnClick();
		// handler is a field initializer, so it already exists here even though it is declared
		// further down.
		openEditText(InputEditText);
	}
	/**
	 * 自动弹出输入框
	 * 
	 * @param InputEditText
	 */
	private void openEditText(final EditText InputEditText) {
		// The 998 ms delay lets the window be shown and focused first; showSoftInput typically
		// does nothing for a view whose window has no focus.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				InputEditText.setFocusable(true);
				InputEditText.setFocusableInTouchMode(true);
				InputEditText.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) InputEditText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(InputEditText, 0);
			}
		}, 998);

	}

	/**
	 * 设置点击事件
	 */
	private void setOnClick() {
		ReturnButton.setOnClickListener(this);
		completeTextView.setOnClickListener(this);
	}

	/**
	 * 新建各个组件
	 */
	private void Init() {
		// 上一个Activity传过来的数据
		String PersonalData = getIntent().getStringExtra("PersonalData");
		ReturnButton = (Button) this.findViewById(R.id.ReturnButton);
		completeTextView = (TextView) this.findViewById(R.id.completeTextView);
		InputEditText = (EditText) this.findViewById(R.id.InputEditText);
		InputEditText.setText(PersonalData);
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ReturnButton) {
			finish();
		} else if (v.getId() == R.id.completeTextView) {// 完成
			// 添加加载框
			frame = new LoadFrame(this, this
					.getResources().getString(R.string.on_the_cross));
			new InformationSetBiz(
					getApplicationContext(),// 上下文 
					InputEditText.getText().toString().trim(),// 参数
					"signature", frame, handler);
		}
	}
	// handler
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 11:// 成功
					Intent intentGo=new Intent();
					// The text is read from the box again when the reply arrives, so the value
					// returned and stored is what the box holds at that moment.
					intentGo.putExtra("Signature", InputEditText.getText().toString().trim());
					MyShoopingPersonalSignatureActivity.this.setResult(4004, intentGo);
					
					// Stored in the PersonalData preferences file under key PersonalData; commit
					// writes synchronously before finish.
					SharedPreferences preferences = getSharedPreferences(
							"PersonalData", Context.MODE_PRIVATE);
					preferences
							.edit()
							.putString(
									"PersonalData",
									InputEditText.getText().toString().trim())
							.commit();
					finish();
					break;
				case 100:
					// msg.obj is expected to be a String; any other type throws ClassCastException
					// here.
					String str = (String) msg.obj;
					new MainUserfailure(
							MyShoopingPersonalSignatureActivity.this, str,
							MyShoopingPersonalSignatureActivity.this);
					break;
				default:
					break;
				}

			}
		};
		protected void onResume() {
			super.onResume();
			MobclickAgent.onResume(this);
		}

		protected void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}
}
