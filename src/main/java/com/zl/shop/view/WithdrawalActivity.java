/*
 * Shows the user's balance and leads to the withdrawal form, first binding a WeChat account when
 * the user has none. The withdrawal button either opens WithdrawalTwoActivity in cash mode at
 * once, or shows a blocking progress dialog and sends a WeChat authorization request. The outcome
 * arrives as a "registerWXLogin" broadcast, whose extra is handed to UsetBiz with this activity's
 * handler. The handler then stores or checks the bind on the first user in
 * YYGGApplication.UserList and moves on. The receiver lives from onCreate to onDestroy.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.biz.UsetBiz;
import com.zl.shop.util.ChangeTitle;
import com.zl.shop.util.ToastShow;

public class WithdrawalActivity extends Activity implements View.OnClickListener {
	private Button ReturnButton;
	private Button PrepaidButton;
	private Button withdrawalButton;
	private ProgressDialog progressDialog;
	private TextView imageView1;
	private TextView money;
	private BroadcastReceiver broadcastReceiver;
	/**
	 * Message 20 rereads the bind already stored on the user, treating empty or the text "null" as
	 * failure; message 30 carries the new bind in msg.obj and stores it before moving on.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 20:
				String bind = YYGGApplication.UserList.get(0).getBind();
				if (TextUtils.isEmpty(bind) || bind.equals("null")) {

					new ToastShow(WithdrawalActivity.this, "微信绑定失败，请重试");
				} else {
					goWithdrawalTwoActivity();

				}
				break;
			case 30:
				String wBind = (String) msg.obj;

				YYGGApplication.UserList.get(0).setBind(wBind);
				goWithdrawalTwoActivity();
				break;
			}
		};
	};

	private void goWithdrawalTwoActivity() {
		Intent intent = new Intent(this, WithdrawalTwoActivity.class);
		// "low" set to true makes the next screen use its cash-withdrawal mode; this screen
		// closes, so going back from the form skips it.
		intent.putExtra("low", true);
		startActivity(intent);
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeTitle(this);
		this.setContentView(R.layout.activity_withdrawal);
		Init();
		setOnClick();
		initData();

		registerWXLogin();
	}

	/***
	 * 注册微信登录执行方法
	 */
	private void registerWXLogin() {
		broadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				new UsetBiz(WithdrawalActivity.this, handler,
						intent.getStringExtra("registerWXLogin"));
			}
		};

		IntentFilter intentFilter = new IntentFilter("registerWXLogin");

		// From API 33 a runtime receiver must state whether it is exported; not exported limits it
		// to broadcasts sent from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(broadcastReceiver, intentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(broadcastReceiver, intentFilter);
		}
	}

	private void initData() {

		// Expects UserList to hold at least one user; every get(0) in this class throws when it is
		// empty.
		money.setText("￥" + YYGGApplication.UserList.get(0).getBalance());
		if (getIntent().getBooleanExtra("with", false)) {
			imageView1.setText("提现");
			withdrawalButton.setText("提现到微信");
		}

	}

	private void loginToWX() {
		IWXAPI api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER",
				false);
		api.registerApp("WX_APP_ID_PLACEHOLDER");
		SendAuth.Req req = new SendAuth.Req();
		// snsapi_userinfo asks for access to the user's profile, and the state string is returned
		// with the response. The response itself is not read in this class; this screen learns the
		// result only through the broadcast.
		req.scope = "snsapi_userinfo";
		req.state = "wechat_login";
		api.sendReq(req);
	}

	private void setOnClick() {
		ReturnButton.setOnClickListener(this);
		PrepaidButton.setOnClickListener(this);
		withdrawalButton.setOnClickListener(this);
	}

	private void Init() {
		ReturnButton = (Button) findViewById(R.id.ReturnButton);
		PrepaidButton = (Button) findViewById(R.id.PrepaidButton);
		withdrawalButton = (Button) findViewById(R.id.withdrawalButton);

		imageView1 = (TextView) findViewById(R.id.imageView1);

		money = (TextView) findViewById(R.id.Money);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ReturnButton:
			this.finish();
			break;
		case R.id.PrepaidButton:
			Intent intent = new Intent(this, PrepaidPhoneActivity.class);
			startActivity(intent);
			break;
		case R.id.withdrawalButton:
			// Only an empty bind starts the WeChat login; any other value goes straight to the
			// form.
			if (TextUtils.isEmpty(YYGGApplication.UserList.get(0).getBind())) {
				showProgressDialog();
				loginToWX();
			} else {
				goWithdrawalTwoActivity();
			}
			break;
		}
	}

	private void showProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("未绑定微信，正在访问微信登录，请稍候...");
		// setCancelable(false) keeps the back key from dismissing it; onStop cancels it, for
		// example when WeChat comes to the front.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	protected void onStop() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		super.onStop();
	};

	public void onBackPressed() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		} else {
			super.onBackPressed();
		}
	};

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate so the receiver does not outlive the activity.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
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
