/*
 * Pays one monthly bill. The `statementDate` passed in the intent is loaded through a background
 * request, and the handler's case 100 stores the result and fills the amount fields. The user
 * picks WeChat (the default) or Alipay. The pay button turns the loaded bill into a payment form
 * and sends it, and the handler's case 101 receives the pay data and sends it to the Alipay SDK on
 * a worker thread or to `PayOrderInitService` for WeChat. Alipay results come back as message 1
 * and WeChat success as a `ProductPayToWX` broadcast. Both show a result dialog, then message 12
 * finishes the screen on success and message 11 only closes the dialog otherwise.
 */
package com.zl.shop.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zl.shop.AuthResult;
import com.zl.shop.Entity.BillPayInitDataEntity;
import com.zl.shop.Entity.GoodsPayOrderEntity;
import com.zl.shop.Entity.MyBillPayFormEntity;
import com.zl.shop.PayResult;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.biz.ToGetBillFormBiz;
import com.zl.shop.biz.ToGetBillPayInitDataBiz;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.ToastShow;
import com.zl.shops.PayOrderInitService;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账单支付页
 */
public class MyBillPayActivity extends Activity implements View.OnClickListener {
	// 支付宝
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_AUTH_FLAG = 2;
	private ImageView iv_back;
	private CheckBox checkBox;
	private CheckBox checkBox1;
	private CheckBox checkBox2;
	private RelativeLayout RelativeLayout1;
	private RelativeLayout RelativeLayout2;
	/**
	 * Picks the client-side payment route in case 101: "alipay" goes to the Alipay SDK, and any
	 * other value goes to WeChat.
	 */
	private String payWay;
	private Button btn_to_payorder;
	private TextView tv_totalreturn_price;
	private TextView tv_yuqi_price;
	private TextView tv_monthbill_price;
	private TextView tv_yuqi_day;
	
	private BillPayInitDataEntity billEntity;
	/**
	 * Payment code sent to the server in the form: "00" for WeChat, "01" for Alipay, always set
	 * together with `payWay`.
	 */
	private String goPayWay;
	/**
	 * Name of the screen that opened this one, from the "whoRequest" extra. `onFinishPayAction`
	 * compares it with a string, so the extra has to be present.
	 */
	private String requestType;

	private String addrId;
	private String addrPerson;
	private String addrPhone;
	private String address;
	private IWXAPI api;
	private int proNums;
	private BroadcastReceiver broadcastReceiver;
	public static ArrayList<String> list = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	/**
	 * Pay data from the server, kept in a field so the Alipay worker thread can read it.
	 */
	private String paydata;
	private GoodsPayOrderEntity orderEntity;
	private String goId;

	private LoadFrame frame;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeAppTitle(this);
		YYGGApplication.addActivity(this);
		setContentView(R.layout.mybill_money_pay);
		initView();
		setOnClick();
		initData();
		registerWX();
		registerPayToWX();
	}

	private void initData() {
		String statementDate = getIntent().getStringExtra("statementDate");
		requestType = getIntent().getStringExtra("whoRequest");
		// Starts with the WeChat box as the current one, matching the default `payWay`. `select`
		// relies on this field never being null.
		checkBox = checkBox1;
		payWay = "weixin";
		goPayWay ="00";
		frame = new LoadFrame(this, "");
		// The bill's data comes back asynchronously. Until case 100 fills `billEntity`, the pay
		// button does nothing.
		new ToGetBillPayInitDataBiz(this, handler, frame, "MyBillPayActivity", statementDate);
	}

	private void setOnClick() {
		iv_back.setOnClickListener(this);
		btn_to_payorder.setOnClickListener(this);
		RelativeLayout1.setOnClickListener(this);
		RelativeLayout2.setOnClickListener(this);
		checkBox1.setOnClickListener(this);
		checkBox2.setOnClickListener(this);
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		btn_to_payorder = (Button) findViewById(R.id.btn_to_payorder);
		RelativeLayout1 = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		RelativeLayout2 = (RelativeLayout) findViewById(R.id.RelativeLayout2);
		checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
		checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
		tv_totalreturn_price = (TextView) findViewById(R.id.tv_totalreturn_price);
		tv_yuqi_price = (TextView) findViewById(R.id.tv_yuqi_price);
		tv_monthbill_price = (TextView) findViewById(R.id.tv_monthbill_price);
		tv_yuqi_day = (TextView) findViewById(R.id.tv_yuqi_day);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
			case R.id.RelativeLayout1:
				// Clicking a checked CheckBox unchecks it, so it is forced back on here. One
				// option therefore always stays checked.
				checkBox1.setChecked(true);
				select(checkBox1);
				payWay="weixin";
				goPayWay="00";
				break;
			case R.id.checkBox1:
				checkBox1.setChecked(true);
				select(checkBox1);
				payWay="weixin";
				goPayWay="00";
				break;
			case R.id.RelativeLayout2:
				checkBox2.setChecked(true);
				select(checkBox2);
				payWay="alipay";
				goPayWay="01";
				break;
			case R.id.checkBox2:
				checkBox2.setChecked(true);
				select(checkBox2);
				payWay="alipay";
				goPayWay="01";
				break;
			case R.id.btn_to_payorder:
				// 去支付. Before the bill's data has arrived there is nothing to pay.
				if (billEntity == null) {
					break;
				}
				// The request is sent only when a network is available. Otherwise only a toast is
				// shown and the chosen option is kept.
				if (YYGGApplication.isNetworkConnected(this)) {
					frame = new LoadFrame(this, "正在发送请求...");
					new ToGetBillFormBiz(this, handler, frame, getOrderEntity());
				}else {
					new ToastShow(this, "请连接网络");
				}
			break;
	
		}
	}

	/**
	 * Unchecks the previous box only when a different one is chosen, so re-tapping the current
	 * option leaves it checked.
	 */
	private void select(CheckBox c) {
		if (checkBox != c) {
			checkBox.setChecked(false);
			checkBox = c;
		}
	}

	/**
	 * Copies the amounts and statement date from the loaded bill, adds the chosen payment code and
	 * the user id, and builds the request body. The caller has already checked that `billEntity`
	 * is not null.
	 */
	private MyBillPayFormEntity getOrderEntity() {
		MyBillPayFormEntity payEntity= new MyBillPayFormEntity();
		payEntity.setAllAmount(billEntity.getAllAmount());
		payEntity.setAmount(billEntity.getAmount());
		payEntity.setGoPayWay(goPayWay);
		payEntity.setInterest(billEntity.getInterest());
		payEntity.setStatementDate(billEntity.getStatementDate());
		// Takes the id of the first entry in `YYGGApplication.UserList`, so the list must hold a
		// logged-in user.
		payEntity.setUserId(YYGGApplication.UserList.get(0).getUid());
		return payEntity;
	}

	/**
	 * Only called from case 100, right after `billEntity` is assigned, so it is never null here.
	 */
	protected void initViewData() {
		tv_monthbill_price.setText(billEntity.getAmount());
		tv_yuqi_price.setText(billEntity.getInterest());
		tv_totalreturn_price.setText(billEntity.getAllAmount());
		tv_yuqi_day.setText(billEntity.getOverDay());
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		private String outTradeNo;
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Alipay result (`SDK_PAY_FLAG`), posted by the thread in `requestAlipay`.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					showResultDiaolog(getResources().getString(R.string.xinyong_order_text_hint7));
					// On success the dialog stays for 2 s, then case 12 dismisses it and finishes
					// the screen.
					this.sendEmptyMessageDelayed(12, 2000);
				} else if (TextUtils.equals(resultStatus, "6001")) {
					showResultDiaolog(getResources().getString(R.string.xinyong_order_text_hint8));
					// On any other status the dialog closes after 1 s through case 11 and the user
					// stays on this screen.
					this.sendEmptyMessageDelayed(11, 1000);
				} else {
					showResultDiaolog(getResources().getString(R.string.xinyong_order_text_hint9));
					this.sendEmptyMessageDelayed(11, 1000);
				}
				break;
			case 2: {
				@SuppressWarnings("unchecked")
				AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
				resultStatus = authResult.getResultStatus();
				// 判断resultStatus 为“9000”且result_code
				// 为“200”则代表授权成功
				if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
					Toast.makeText(MyBillPayActivity.this, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
				} else {
					// 其他状态值则为授权失败
					Toast.makeText(MyBillPayActivity.this,"授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case 11:
				// Dismisses the dialog most recently created by `showResultDiaolog`, which is
				// called just before these messages are queued.
				commonDialog.dismiss();
				break;
			case 12:
				commonDialog.dismiss();
				onFinishPayAction();
				break;
			case 20:
				new ToastShow(MyBillPayActivity.this, msg.obj.toString());
				break;
			case 100:
				// Bill data from the initial request. It is stored first because the pay button
				// and `initViewData` both read it.
				billEntity = (BillPayInitDataEntity) msg.obj;
				initViewData();
				break;
			case 101://请求服务器支付接口
				// Server reply to the pay request. It is stored for Alipay, and for WeChat it is
				// parsed as JSON.
				paydata = (String) msg.obj;
				if (payWay.equals("alipay")) {
					requestAlipay();
				} else {
					try {
						JSONObject in = new JSONObject(msg.obj.toString());
						// If parsing fails, `outTradeNo` keeps its earlier value (null the first
						// time), and that value is still saved below.
						outTradeNo= in.getString("outTradeNo");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					SharedPreferences  sharedPreferences=getSharedPreferences("outTradeNo",Context.MODE_PRIVATE);
					// `commit` writes synchronously, so the trade number is on disk before the
					// WeChat payment starts.
					sharedPreferences.edit().putString("outTradeNo",outTradeNo).commit();
					
					// Passes this handler so the service can reply through the same messages.
					PayOrderInitService payInitService = new PayOrderInitService(MyBillPayActivity.this, this, msg.obj.toString());
					payInitService.initData();
				}
				break;
			case 200:
				new ToastShow(MyBillPayActivity.this, msg.obj.toString());
				break;
			
			default:
				break;
			}
		};
	};

	
	/**
	 * Called only from case 12 after a successful payment. If opened from the monthly-details
	 * screen, it closes that screen through its static `instance` and reloads the history list;
	 * otherwise it returns RESULT_OK to the caller. This screen closes either way.
	 */
	protected void onFinishPayAction() {
		if (requestType.equals("MyHisBillMonthlistDetialsActivity")) {
			MyHisBillMonthlistDetialsActivity.instance.finish();
			MyHisBillListActiviy.instance.initData();
		}else {
			setResult(RESULT_OK);
		}
		finish();
	}
	
	/**
	 * 微信支付
	 */
	private void registerWX() {
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		api.registerApp("YOUR_WX_APP_ID");
		
	}
	
	/*********************** 微信支付 ************************************************/
	private void registerPayToWX() { // 注册微信支付广播
		// Any `ProductPayToWX` broadcast counts as a successful WeChat payment: it shows the
		// success dialog and queues case 12 after 1 s.
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				showResultDiaolog(getResources().getString(R.string.xinyong_order_text_hint7));
				handler.sendEmptyMessageDelayed(12, 1000);
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ProductPayToWX");
		registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		// Matches the registration made in `onCreate` through `registerPayToWX`.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
	
	/*********************** 支付宝支付 ************************************************/
	protected void requestAlipay() {
		// `PayTask.pay` blocks until the payment flow ends, so it runs on a new thread, and its
		// result string returns to the main thread as message 1.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(MyBillPayActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(paydata, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	private AlertDialog commonDialog;
	/**
	 * Creates a new dialog on every call and stores it in `commonDialog`, so the handler's delayed
	 * dismiss closes the latest one. The custom layout is set on the window after `show()`, and
	 * touches outside do not close it.
	 */
	public void showResultDiaolog(String content) {
		View versionView = View.inflate(this, R.layout.pay_result_dialog, null);
		commonDialog = new AlertDialog.Builder(this).create();
		commonDialog.setCanceledOnTouchOutside(false);
		commonDialog.show();
		Window window = commonDialog.getWindow();
		window.setContentView(versionView);
		TextView tv_pay_result = (TextView) versionView.findViewById(R.id.tv_pay_result); 
		tv_pay_result.setText(content);
	}
	
	
}
