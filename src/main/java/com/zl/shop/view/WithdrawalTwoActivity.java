/*
 * Runs one form in two modes chosen by the boolean extra "low": a cash withdrawal from the balance
 * guarded by an SMS code, or a redemption of commission points. Amounts are picked from mList in a
 * bottom wheel dialog. Cash presets arrive from CashlimitBiz as message 30, and point presets are
 * built locally in steps of 100. Requesting a code goes through GetVcodeBiz, whose reply (message
 * 10) stores the code and starts a 120-second countdown that delayed posts drive with message 20.
 * Submitting calls TransMoneyBiz, and its reply (message 0) updates the shown total and refreshes
 * MyShoppingFragment.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.R;
import com.zl.shop.WheelView;
import com.zl.shop.YYGGApplication;
import com.zl.shop.biz.CashlimitBiz;
import com.zl.shop.biz.GetVcodeBiz;
import com.zl.shop.biz.TransMoneyBiz;
import com.zl.shop.fragment.MyShoppingFragment;
import com.zl.shop.util.ChangeTitle;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalTwoActivity extends Activity implements View.OnClickListener {
	private Button ReturnButton;
	private TextView textView1;
	private Button button1;
	private TextView editText1;
	private TextView textView01;
	private TextView editText01;
	private TextView textView02;
	private TextView tv_yzm;
	private EditText editText02;
	private EditText editText03;
	private TextView imageView1;
	private TextView tv;
	/**
	 * Empty until message 10; in cash mode a submission needs the typed code to equal it.
	 */
	private String vcode = "";
	private List<String> mList = new ArrayList<String>();
	private RelativeLayout relativeLayout02;
	private String money;
	private Dialog dialog;
	/**
	 * Keeps a second code reply from starting a parallel countdown.
	 */
	private Boolean isCountStart = false;
	/**
	 * Seconds left; reset to 120 when the countdown reaches zero.
	 */
	private int countIndex = 120;
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// After a transfer reply, the shown balance (cash mode) or points (points mode)
				// is the stored value minus the entered amount, e.g. "50.5" - "20" shows "30.5".
				// Non-numeric text throws NumberFormatException.
				if (getIntent().getBooleanExtra("low", false)) {
				editText1
						.setText(""
								+ ((new Float(YYGGApplication.UserList.get(0)
										.getBalance()).floatValue()) - (new Float(
										editText01.getText().toString().trim())
										.floatValue())));
				} else {
					editText1.setText(""
							+ (new Integer(YYGGApplication.UserList.get(0)
									.getCommissionPoints()) - new Integer(
									editText01.getText().toString().trim())));
				}
				new ToastShow(WithdrawalTwoActivity.this, (String) msg.obj);
				MyShoppingFragment.instance.initData();
				break;
			case 10:
				vcode = (String) msg.obj;
				tv.setText(vcode);
				if (!isCountStart) {
					isCountStart = true;
					setCount();
				}
				break;
			case 20:
				// Each tick decrements first, so the label reads 120, 119 ... 1, and the 120th
				// tick, at zero, restores the send label.
				if (countIndex == 0) {
					tv_yzm.setText("发送验证码");
					isCountStart = false;
					countIndex = 120;
				} else {
					setCount();
				}
				break;
			case 30:
				String[] str = (String[]) msg.obj;
				for (int i = 0; i < str.length; i++) {
					// Items are appended to whatever the list already holds.
					mList.add(str[i]);
				}

				if (getIntent().getBooleanExtra("low", false)) {
					// The first limit received is shown as the minimum cash amount.
					editText01.setHint("提现最低金额" + mList.get(0) + "元");
				}

				break;
			}
		};
	};

	/***
	 * 进入验证码倒计时120秒
	 */
	private void setCount() {
		// Shows the current count and schedules one tick; the loop continues through message 20
		// until the count reaches zero.
		tv_yzm.setText(countIndex + "秒后重发");
		startCount();
	}

	private void startCount() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				countIndex--;
				handler.sendEmptyMessage(20);
			}
		}, 998);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeTitle(this);
		this.setContentView(R.layout.activity_withdrawal_two);
		Init();
		setOnClick();
		initData();
	}

	private void initData() {
		if (getIntent().getBooleanExtra("low", false)) {

			imageView1.setText("提现");
			textView1.setText("可提现余额");
			editText1.setText(YYGGApplication.UserList.get(0).getBalance());
			textView01.setText("提现金额");
			textView02.setText("短信验证码");
			// Cash mode hides EditText02 and RelativeLayout02 and uses EditText03 for the SMS
			// code.
			editText02.setVisibility(View.GONE);
			editText03.setHint("请输入短信验证码");
			tv_yzm.setVisibility(View.VISIBLE);
			initList();
			relativeLayout02.setVisibility(View.GONE);
		} else {
			imageView1.setText("兑现");
			textView1.setText("可兑现福分");
			editText1.setText(YYGGApplication.UserList.get(0)
					.getCommissionPoints());
			textView01.setText("兑现金额");
			textView02.setText("对应金额");
			editText01.setHint("兑现金额100福分起");
			// Points mode hides EditText03, and the mode test in onClick skips the code check.
			editText03.setVisibility(View.GONE);

			initMlist();
		}
	}

	private void initList() {
		new CashlimitBiz(handler);
	}

	private void initMlist() {
		// Integer division gives one preset per full 100 points: 350 points yields "100", "200",
		// "300", and anything under 100 yields none. Non-numeric points throw
		// NumberFormatException.
		int number = new Integer(YYGGApplication.UserList.get(0)
				.getCommissionPoints()) / 100;

		for (int i = 0; i < number; i++) {
			mList.add((i + 1) + "00");
		}
	}

	private void setOnClick() {
		ReturnButton.setOnClickListener(this);

		editText01.setOnClickListener(this);
		tv_yzm.setOnClickListener(this);
		button1.setOnClickListener(this);
	}

	private void Init() {
		ReturnButton = (Button) findViewById(R.id.ReturnButton);
		textView1 = (TextView) findViewById(R.id.textView1);
		editText1 = (TextView) findViewById(R.id.editText1);
		textView01 = (TextView) findViewById(R.id.TextView01);
		editText01 = (TextView) findViewById(R.id.EditText01);
		textView02 = (TextView) findViewById(R.id.TextView02);
		tv_yzm = (TextView) findViewById(R.id.tv_yzm);
		editText02 = (EditText) findViewById(R.id.EditText02);
		editText03 = (EditText) findViewById(R.id.EditText03);
		imageView1 = (TextView) findViewById(R.id.imageView1);
		tv = (TextView) findViewById(R.id.tv);
		button1 = (Button) findViewById(R.id.button1);
		relativeLayout02 = (RelativeLayout) findViewById(R.id.RelativeLayout02);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ReturnButton:
			this.finish();
			break;

		case R.id.EditText01:
			// Tapping the amount field opens the preset wheel.
			showWheelViewDialog();
			break;
		case R.id.button1:
			// The amount is only checked for emptiness; the trimmed text is sent as the amount.
			// In cash mode the entered SMS code must match the received one.
			if (TextUtils.isEmpty(editText01.getText().toString().trim())) {
				new ToastShow(this, "请输入提现金额");
			} else if (getIntent().getBooleanExtra("low", false)
					&& (TextUtils.isEmpty(vcode) || !vcode.equals(editText03
							.getText().toString().trim()))) {
				new ToastShow(this, "请输入正确的短信验证码");
			} else {
				startTransMoney();
			}
			break;
		case R.id.tv_yzm:
			// Each tap asks for a new code even while counting; isCountStart only prevents a
			// second countdown.
			new GetVcodeBiz(handler);
			break;
		}

	}

	/***
	 * 开始兑现
	 */
	private void startTransMoney() {
		new TransMoneyBiz(handler, editText01.getText().toString().trim());
	}

	private void showWheelViewDialog() {
		dialog = new Dialog(this);
		Window mWindow = dialog.getWindow();
		Context context = this;
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater
				.inflate(R.layout.dialog_wheel_view, null);
		// Requested before setContentView, as the window feature rules require.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogView);

		mWindow.setGravity(Gravity.BOTTOM);

		mWindow.setWindowAnimations(R.style.dialog_style);
		mWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		// Zero decor padding plus MATCH_PARENT width lets the dialog span the full screen width at
		// the bottom.
		mWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindow.setAttributes(lp);

		initDialogView(dialogView);
		dialog.show();

	}

	private void initDialogView(View view) {
		WheelView wheel_view = (WheelView) view.findViewById(R.id.wheel_view);
		wheel_view.setOffset(1);
		wheel_view.setItems(mList);
		view.findViewById(R.id.tv_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With no presets, the OK button only closes the dialog.
						if (mList.isEmpty()) {
							dialog.cancel();
							return;
						}
						// money stays null until the wheel reports a selection, so an untouched
						// wheel takes the first preset and shows "0.1". A chosen "300" shows "300"
						// and 300 / 1000 = "0.3".
						editText01.setText(TextUtils.isEmpty(money) ? mList
								.get(0) : money);
						editText02
								.setText(TextUtils.isEmpty(money) ? "0.1" : ""
										+ new Double(money) / 1000);
						// Cleared so the next opening starts from the first preset unless the
						// wheel moves.
						money = null;
						dialog.cancel();
					}
				});

		wheel_view.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				// Empty items leave the last selection in place.
				if (!TextUtils.isEmpty(item))
					money = item;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking, paired with onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
