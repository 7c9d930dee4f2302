/*
 * Sends a balance top-up request. The trimmed amount text goes to RechargeBiz with a loading frame
 * and handler. Reply 10 toasts and closes the screen; reply 20 is handed to MainUserfailure.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.R;
import com.zl.shop.biz.RechargeBiz;
import com.zl.shop.util.ChangeTitle;
import com.zl.shop.util.KeyboardManage;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MainUserfailure;
import com.zl.shop.util.ToastShow;

/**
 * 余额充值：输入金额，提交充值订单
 */
public class PrepaidPhoneActivity extends Activity implements View.OnClickListener {

	private Button ReturnButton;
	private EditText MoneyeditText;// 充值金额
	private Button OKButton;// 确认充值
	private LoadFrame frame;

	/**
	 * Only codes 10 and 20 are acted on; any other reply is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:// 充值订单已生成
				// The toast uses the application context, so it stays visible after finish closes
				// the screen.
				new ToastShow(getApplicationContext(), getResources().getString(R.string.recharge_order_submitted));
				finish();
				break;
			case 20:
				new MainUserfailure(PrepaidPhoneActivity.this, (String) msg.obj, PrepaidPhoneActivity.this);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeTitle(this);
		setContentView(R.layout.activity_prepaid_phone);
		Init();
		setOnClick();
	}

	private void Init() {
		ReturnButton = (Button) findViewById(R.id.ReturnButton);
		MoneyeditText = (EditText) findViewById(R.id.MoneyeditText);
		OKButton = (Button) findViewById(R.id.OKButton);
	}

	private void setOnClick() {
		ReturnButton.setOnClickListener(this);
		OKButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ReturnButton) {
			finish();
		} else if (v.getId() == R.id.OKButton) {
			new KeyboardManage().CloseKeyboard(OKButton, this);
			// Only emptiness is checked; any other text, such as "0", is sent unchanged.
			String money = MoneyeditText.getText().toString().trim();
			if (TextUtils.isEmpty(money)) {
				new ToastShow(getApplicationContext(), getResources().getString(R.string.enter_the_amount));
			} else {
				frame = new LoadFrame(this, "");
				// Gets the application context instead of this activity.
				new RechargeBiz(getApplicationContext(), money, frame, handler);
			}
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
}
