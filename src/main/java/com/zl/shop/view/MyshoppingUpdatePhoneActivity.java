/*
 * Shows the signed-in user's masked phone number and offers two paths: request an SMS verification
 * code, or open a service-contact screen. Tapping the "can receive" row checks the stored number,
 * opens a LoadFrame and starts SMSBiz, which reports back through handler. A what of 10 carries
 * the code, and handler passes it with the phone to MyshoppingUpdatePhoneBySelfActivity before
 * this screen finishes. The user read throughout is the first entry of YYGGApplication.UserList,
 * so that list must be filled before this screen opens.
 */
package com.zl.shop.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.biz.SMSBiz;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.KeyboardManage;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.ToastShow;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("HandlerLeak")
@SuppressWarnings({ "deprecation", "unused" })
public class MyshoppingUpdatePhoneActivity extends Activity implements OnClickListener{
	
	// Created only when a code is requested, and closed in handler's what 10 branch.
	private LoadFrame frame;
	private ImageView iv_back;
	private RelativeLayout rl_can_acc,rl_not_canacc;//可以收到验证码，不能收到验证码
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeAppTitle(this);
		YYGGApplication.addActivity(this);
		setContentView(R.layout.activity_update_phone);
		initView();
		setonClick();
	}

	private void setonClick() {
		rl_can_acc.setOnClickListener(this);
		rl_not_canacc.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	private void initView() {
		TextView tv = (TextView) findViewById(R.id.textView1);
		
		iv_back = (ImageView) findViewById(R.id.iv_back);
		rl_can_acc = (RelativeLayout) findViewById(R.id.rl_can_acc);
		rl_not_canacc = (RelativeLayout) findViewById(R.id.rl_not_canacc);
		
		// Masks digits 4–7, so 13812345678 appears between the two hint strings as 138****5678;
		// substring(7, 11) needs a stored number of at least 11 characters.
		tv.setText(getResources().getString(R.string.save_seting_text_hint13)+YYGGApplication.UserList.get(0).getMobilePhone().substring(0,3)+"****"+YYGGApplication.UserList.get(0).getMobilePhone().substring(7, 11)+
				getResources().getString(R.string.save_seting_text_hint14));
	}
	
	
	// Receives SMSBiz results on the main thread.
	Handler handler = new Handler(){
		public void handleMessage(Message msg)
		{
			switch (msg.what) {
			case 0:
				// what 0 issues the request again with the trimmed number and the same frame.
				new SMSBiz(handler, YYGGApplication.UserList.get(0).getMobilePhone().trim(), getApplicationContext(), frame);
				break;
			case 10:
				String code = (String) msg.obj;
				intent = new Intent(MyshoppingUpdatePhoneActivity.this,MyshoppingUpdatePhoneBySelfActivity.class);
				intent.putExtra("who", "updatephone");
				intent.putExtra("code", code);
				intent.putExtra("phone", YYGGApplication.UserList.get(0).getMobilePhone().toString().trim());
				startActivity(intent);
				finish();
				frame.clossDialog();
				break;
			case 1000:
				//消息发送过于频繁
				new ToastShow(MyshoppingUpdatePhoneActivity.this, "操作过于频繁，请稍后再试！");
				break;
			default:
				break;
			}
		};
		
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_can_acc://可以收到验证码进入新的验证界面
			new KeyboardManage().CloseKeyboard(rl_can_acc, this);
			// The number is checked before any dialog is created, so a bad number only shows a
			// toast.
			if(isPhoneNumberValid(YYGGApplication.UserList.get(0).getMobilePhone())){
				frame = new LoadFrame(this,"");
				new SMSBiz(handler, YYGGApplication.UserList.get(0).getMobilePhone(), getApplicationContext(), frame);
			}else{
				new ToastShow(getApplicationContext(), "输入的手机格式不正确");
			}
			break;

		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_not_canacc:
			intent = new Intent(MyshoppingUpdatePhoneActivity.this,ServicePhonenoActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// Any 11-digit string starting with 1 passes, because the alternatives cover every second
	// digit from 0 to 9. For example, 13812345678 matches, while 1381234567 (ten digits) and
	// 23812345678 do not; matches() also requires the whole string to fit.
	public static boolean isPhoneNumberValid(String phoneNumber){   
		boolean isValid = false;     
		String expression = "^((13[0-9])|(15[0-9])|(11[0-9])|(12[0-9])|(14[0-9])|(16[0-9])|(19[0-9])|(10[0-9])|(17[0-9])|(18[0-9]))\\d{8}$";     
		CharSequence inputStr = phoneNumber;        
		Pattern pattern = Pattern.compile(expression);     
		Matcher matcher = pattern.matcher(inputStr);     
		if(matcher.matches()){          
			isValid = true;     
		}     
		return isValid;   
	} 
}
