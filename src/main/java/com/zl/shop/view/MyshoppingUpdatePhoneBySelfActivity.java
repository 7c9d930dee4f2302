/*
 * Checks the SMS code sent to the user's current phone number and, on a match, moves on to
 * BindingPhoneActivity. The expected code first arrives in the "code" extra, is replaced whenever
 * a resend succeeds, and is compared with the typed text on Next. A CountdownUtil posting to
 * handler drives the resend link. While it ticks, the link shows the remaining seconds and is
 * disabled; when it ends, the link is enabled again for another SMSBiz request, and that request's
 * success restarts the countdown.
 */
package com.zl.shop.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.biz.SMSBiz;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.CountdownUtil;
import com.zl.shop.util.KeyboardManage;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MainUserfailure;
import com.zl.shop.util.ToastShow;

@SuppressLint("HandlerLeak")
@SuppressWarnings("deprecation")
public class MyshoppingUpdatePhoneBySelfActivity extends Activity implements OnClickListener{
	/**
	 * Replaced with a new instance, not reset, after each successful resend.
	 */
	private CountdownUtil time;
	private EditText codeEditText;
	private TextView getCode,tv_hint;
	private ImageView iv_back;
	private Button NextButton;
	private LoadFrame frame;
	private Intent intent;
	/**
	 * Expected code; letter case is ignored when it is compared with the input.
	 */
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeAppTitle(this);
		YYGGApplication.addActivity(this);
		setContentView(R.layout.activity_update_phonebyself);
		initView();
		setonClick();
		openEditText(codeEditText);
		// 120000 ms in 1000 ms steps, so the link starts near 120 and drops by one each second.
		time = new CountdownUtil(120000,1000,handler);
		time.start();
	}
	
	
	/**
	 * 打开键盘、焦点获取输入框
	 * */
	public void openEditText(final EditText editText){
	    // Posted on handler with a 998 ms delay, so focus and the soft keyboard are requested on
	    // the main thread after onCreate has returned.
	    handler.postDelayed(new Runnable()
	    {
			@Override
			public void run() {
				codeEditText.setFocusable(true);
				codeEditText.setFocusableInTouchMode(true);
				//请求获得焦点
				codeEditText.requestFocus();
				//调用系统输入法
				InputMethodManager inputManager = (InputMethodManager) codeEditText.getContext() 
				            .getSystemService(Context.INPUT_METHOD_SERVICE);  
				inputManager.showSoftInput(codeEditText, 0);
			}    
	    }, 998);
	}

	private void setonClick() {
		iv_back.setOnClickListener(this);
		NextButton.setOnClickListener(this);
		getCode.setOnClickListener(this);
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		NextButton = (Button) findViewById(R.id.NextButton);
		codeEditText = (EditText) findViewById(R.id.CodeEditText);
		getCode = (TextView) findViewById(R.id.getCode);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		
		code = getIntent().getStringExtra("code");
	}
	
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				new SMSBiz(handler, codeEditText.getText().toString().trim(), getApplicationContext(), frame);
				break;
			case 1://倒计时
				long countTime = (Long)msg.obj;
				// Remaining milliseconds are shown as whole seconds; for example, 57400 becomes
				// "57".
				getCode.setText(""+countTime/1000);
				getCode.setEnabled(false);
				break;
			case 2:
				getCode.setEnabled(true);
				getCode.setText(getResources().getString(R.string.to_resend));
				break;
			case 10://获得验证码,开始重新计时
				code = (String) msg.obj;
				// The check is needed because frame can still be null when this message arrives.
				if (frame != null) {
					frame.clossDialog();
				}
				time = new CountdownUtil(120000,1000,handler);
				time.start();
				break;
			case 11://验证成功
				Intent intent= new Intent();
				intent.putExtra("phone",codeEditText.getText().toString().trim());
				// Returns result code 4005 to the caller, with the trimmed text of the code field
				// under "phone".
				setResult(4005, intent);
				finish();
				break;
			case 100:
				//重新登录
				String error = (String) msg.obj;
				MainUserfailure mf=new MainUserfailure(MyshoppingUpdatePhoneBySelfActivity.this, error, MyshoppingUpdatePhoneBySelfActivity.this);
				break;
			default:
				break;
			}
		}

	};

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.NextButton:
			new KeyboardManage().CloseKeyboard(NextButton, getApplicationContext());
			// A match opens BindingPhoneActivity and closes this screen; a mismatch only shows a
			// toast and leaves the countdown running.
			if(code.equalsIgnoreCase(codeEditText.getText().toString().trim())){
				intent = new Intent(MyshoppingUpdatePhoneBySelfActivity.this, BindingPhoneActivity.class);
				startActivity(intent);
				finish();
			}else{
				new ToastShow(getApplicationContext(), "请输入正确的验证码");
			}
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.getCode:
			new KeyboardManage().CloseKeyboard(getCode, this);
			// The request goes to the stored number, and its success comes back as what 10.
			new SMSBiz(handler, YYGGApplication.UserList.get(0).getMobilePhone(), getApplicationContext(), frame);
			break;
		default:
			break;
		}
	}

}
