/*
 * Checks a user's identity by SMS code before a membership card is bound. The phone field is
 * filled from the first entry of YYGGApplication.UserList and locked; requesting a code calls
 * SMSBiz. Its success message stores the returned code in resultCode and starts a 120 s countdown
 * that keeps the request button disabled. Next validates the card number and code locally,
 * comparing the code with resultCode, and only then calls UserBandkaBiz. Every result arrives
 * through handler by message number; 800 and 15 open a success page and close this one.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.biz.SMSBiz;
import com.zl.shop.biz.UserBandkaBiz;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.CountdownUtil;
import com.zl.shop.util.KeyboardManage;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.ToastShow;

/**
 * @category 用户绑定会员卡前身份验证页面
 *
 */
public class MyShopCardBandActivity extends Activity implements View.OnClickListener {
	private ImageView iv_back;
	private EditText et_card_no;
	private EditText et_user_phone;
	private TextView tv_get_vercode;
	private EditText et_ver_code;
	private Button NextButton;
	// 添加loading布局
	private LoadFrame frame;
	// 用户绑定的手机号码
	private String userPhone;
	private String verCode;
	/**
	 * Code returned with message 10; null until then, so checkContent rejects any code typed
	 * before a code has been received.
	 */
	private String resultCode;
	private String cardNo;
	private CountdownUtil countdown;
	private Intent intent;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeAppTitle(this);
		YYGGApplication.addActivity(this);
		setContentView(R.layout.activity_band_card);
		initView();
		setonClick();
	}
	@Override
	protected void onDestroy() {
		// Stops the countdown and drops queued messages so no tick or reply reaches the destroyed
		// activity's views.
		if (countdown != null) {
			countdown.cancel();
			countdown = null;
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	private void setonClick() {
		iv_back.setOnClickListener(this);
		NextButton.setOnClickListener(this);
		tv_get_vercode.setOnClickListener(this);
	}
	private void initView() {
		iv_back=(ImageView) findViewById(R.id.iv_back);
		NextButton=(Button) findViewById(R.id.NextButton);
		et_card_no=(EditText) findViewById(R.id.et_card_no);
		et_user_phone=(EditText) findViewById(R.id.et_user_phone);
		tv_get_vercode=(TextView) findViewById(R.id.tv_get_vercode);
		et_ver_code=(EditText) findViewById(R.id.et_ver_code);
		et_user_phone.setText(YYGGApplication.UserList.get(0).getMobilePhone());
		et_user_phone.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_get_vercode://获取验证码
			userPhone=et_user_phone.getText().toString().trim();
			// A new loading frame per request; message 10 closes it.
			frame = new LoadFrame(MyShopCardBandActivity.this, "");
			if (YYGGApplication.isNetworkConnected(this)) {
				new SMSBiz(handler, userPhone, MyShopCardBandActivity.this, frame);
			} else {
				frame.clossDialog();
				new ToastShow(this, getResources().getString(R.string.error));
			}
			break;
		case R.id.NextButton:// 下一步
			// 隐藏软键盘
			KeyboardManage key = new KeyboardManage();
			key.CloseKeyboard(NextButton, getApplicationContext());
			// 判断输入是否正确
			if (checkContent()) {
				if (YYGGApplication.isNetworkConnected(this)) {
					frame = new LoadFrame(this, "");
					new UserBandkaBiz(this, frame,handler, verCode, cardNo);
				} else {
					frame.clossDialog();
					new ToastShow(this, getResources().getString(R.string.error));
				}
			}
			break;

		default:
			break;
		}
	}
	/**
	 * @category 检查填入数据是否合理
	 * @return
	 */
	private boolean checkContent(){
		// Checks run in order and the first failure shows a toast and focuses its field; true only
		// when all pass, e.g. a 16-character card and code 1234 still fail if resultCode holds a
		// different code.
		cardNo = et_card_no.getText().toString().trim();
		verCode = et_ver_code.getText().toString().trim();

		
		if (TextUtils.isEmpty(cardNo)) {
			new ToastShow(MyShopCardBandActivity.this, "\u8bf7\u8f93\u5165\u5361\u53f7");
			et_card_no.requestFocus();
		}else if (cardNo.length()!=16) {
			new ToastShow(MyShopCardBandActivity.this, "\u5361\u53f7\u683c\u5f0f\u4e0d\u6b63\u786e");
			et_card_no.requestFocus();
		} else if (TextUtils.isEmpty(verCode)) {
			new ToastShow(MyShopCardBandActivity.this, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
			et_ver_code.requestFocus();
		} else if (verCode.length()!=4) {
			new ToastShow(MyShopCardBandActivity.this, "\u9a8c\u8bc1\u7801\u683c\u5f0f\u4e0d\u6b63\u786e");
			et_ver_code.requestFocus();
		}else if (!verCode.equals(resultCode)) {
			new ToastShow(MyShopCardBandActivity.this, "\u9a8c\u8bc1\u7801\u683c\u5f0f\u4e0d\u6b63\u786e");
			et_ver_code.requestFocus();
		}else {
			return true;
		}
		return false;
	}
	/**
	 * 设置倒计时文字及颜色
	 * 
	 * @param str
	 */
	private void setTeachingAdvantageColor(String str, int end) {
		tv_get_vercode.setTextColor(getResources().getColor(R.color.home_title));
		tv_get_vercode.setText(str );
	}
	Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10://获取验证码成功
				// 开始计时
				Timing();
				resultCode=(String) msg.obj;
				frame.clossDialog();
				break;
			case 15:
				intent = new Intent(MyShopCardBandActivity.this,MyshoppingUpdatePayPwdSuccessActivity.class); 
	            intent.putExtra("title", getResources().getString(R.string.save_seting_text_hint30));
	            intent.putExtra("success_hint", getResources().getString(R.string.save_seting_text_hint32));
	            startActivity(intent);
	            finish();
				break;
	            
			case 20:
				new ToastShow(MyShopCardBandActivity.this, msg.obj.toString());
				break;
			case 1:// 显示计时
				// msg.obj holds the remaining milliseconds; e.g. 119000 shows 119 followed by a
				// fixed suffix.
				long time = (Long) msg.obj / 1000;
				String str = time + "\bs \u540e\u83b7\u53d6";
				String end =  str ;
				setTeachingAdvantageColor(end, end.length());
				break;
			case 2:// 计时结束
				// Re-enables the button that Timing disabled, so a new code can be requested.
				tv_get_vercode.setText(getResources().getString(R.string.get_verification_code_agin));
				tv_get_vercode.setTextColor(getResources().getColor(R.color.xianshi_hint1));
				tv_get_vercode.setClickable(true);
				tv_get_vercode.setEnabled(true);
			
				break;
			case 1000:
				new ToastShow(getApplicationContext(), "\u64cd\u4f5c\u8fc7\u4e8e\u9891\u7e41\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
				break;
			case 800:
				intent = new Intent(MyShopCardBandActivity.this,MyShopCardBandSuccessActivity.class);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}

		}
	};
	/**
	 * 
	 * @Title: Timing
	 * @Description:开始计时
	 * @return void
	 */
	private void Timing() {
		tv_get_vercode.setClickable(false);
		tv_get_vercode.setEnabled(false);
		// Cancels any running countdown so two timers never post ticks to the same handler.
		if (countdown != null) {
			countdown.cancel();
		}
		// 120000 ms in all with a tick every 1000 ms; handler shows the remaining time on message
		// 1 and resets the button on message 2.
		countdown = new CountdownUtil(120000, 1000, handler);
		countdown.start();
	}
}
