/*
 * Lets a user start password recovery by phone number. A click on NextButton checks the number
 * with isPhoneNumberValid and, if it passes, shows a LoadFrame and starts an SMSBiz request. The
 * result arrives in handler, which reports an unregistered number, repeats the request, warns
 * about too many attempts, or opens RegisteredTwoActivity with the received code. Touches on the
 * main layout close the keyboard, and onResume and onPause report to the Umeng analytics agent.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.R;
import com.zl.shop.biz.SMSBiz;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.KeyboardManage;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.ToastShow;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPasswordActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

	private ImageView iv_back;
	private EditText PhoneEditText;
	private Button NextButton;
	private Intent intent;
	private LoadFrame frame;
	/**
	 * 主框架
	 */
	private RelativeLayout MainRelativeLayout;
	/**
	 * Sent as the who extra, so RegisteredTwoActivity receives the name of the screen that opened
	 * it.
	 */
	public static String tag = "FindPasswordActivity";
	public static FindPasswordActivity instance =null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			new ChangeAppTitle(this);
			 instance=this;
			setContentView(R.layout.activity_find_password);
			Init();
			setOnClick();

	}

	
	private void setOnClick() {
		NextButton.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		MainRelativeLayout.setOnTouchListener(this);
	}

	private void Init() {
		NextButton = (Button) findViewById(R.id.NextButton);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		PhoneEditText = (EditText) findViewById(R.id.PhoneEditText);
		MainRelativeLayout = (RelativeLayout) findViewById(R.id.MainRelativeLayout);
	}

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Closes the loading dialog after the toast; frame was set by onClick before the
				// request began.
				new ToastShow(getApplicationContext(),getResources().getString(R.string.This_user_has_not_registered));
				frame.clossDialog();
				break;
			case 1:
				// Sends the request again, reusing the loading frame while it is still showing and
				// creating a new one otherwise.
				if (frame.isShow()) {
					new SMSBiz(handler, PhoneEditText.getText().toString()
							.trim(), getApplicationContext(), frame);
				} else {
					frame = new LoadFrame(FindPasswordActivity.this, "");
					new SMSBiz(handler, PhoneEditText.getText().toString()
							.trim(), getApplicationContext(), frame);
				}
				break;
			case 10:
				// msg.obj carries the code, which goes on with the trimmed phone number and tag.
				// This screen then finishes, so pressing back skips it.
				String code = (String) msg.obj;
				intent = new Intent(getApplicationContext(),
						RegisteredTwoActivity.class);
				intent.putExtra("code", code);
				intent.putExtra("phone", PhoneEditText.getText().toString().trim());
				intent.putExtra("who", tag);
				startActivity(intent);
				finish();
				frame.clossDialog();
				break;
			case 1000:
				// Only a toast; unlike cases 0 and 10, the loading dialog is left as it is.
				new ToastShow(getApplicationContext(), "操作过于频繁，请稍后再试！");
				break;
			default:
				break;
			}
		};
	};



	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.NextButton) {
			new KeyboardManage().CloseKeyboard(NextButton, this);
			// 判断手机号是否为真
			if (isPhoneNumberValid(PhoneEditText.getText().toString().trim())) {
				frame = new LoadFrame(FindPasswordActivity.this, "");
				new SMSBiz(handler, PhoneEditText.getText().toString().trim(),
						getApplicationContext(), frame);
			} else {
				new ToastShow(getApplicationContext(), "输入的手机格式不正确");
			}
		}else if(v.getId() == R.id.iv_back){
			finish( );
		}
	}

	 public static boolean isPhoneNumberValid(String phoneNumber)  
	    {  
	        // Accepts exactly 11 digits beginning with 1, because the alternatives cover every
	        // second digit from 0 to 9. For example, 13812345678 matches, while 1381234567 and
	        // 23812345678 do not. The pattern is compiled again on each call.
	        String expression = "^((10[0-9])|(11[0-9])|(12[0-9])|(13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$";  
	        CharSequence inputStr = phoneNumber;  
	        Pattern pattern = Pattern.compile(expression);  
	        Matcher matcher = pattern.matcher(inputStr);  
	        return matcher.matches();  
	       
	    }  



	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		// 点击任意位置都要关闭键盘
		new KeyboardManage().CloseKeyboard(MainRelativeLayout, this);

		// Returning false leaves the touch unconsumed, so the layout's normal handling still runs
		// after the keyboard closes.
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
