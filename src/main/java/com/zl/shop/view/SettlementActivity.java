/*
 * Checkout screen that totals the shared cart, lets the user pick one of three payment options and
 * submits the cart with CarPayBiz, then finishes payment by the chosen route. Every asynchronous
 * result arrives as a message on one Handler: code 40 either starts WeChat app payment through
 * PayOrderInitService or opens the returned pay_info URI, and code 102 asks ChargeBacBiz for the
 * order status. The current order number is kept in outTradeNo and also written to the
 * "outTradeNo" preferences file before an external payment starts, because the later status checks
 * read it from there. Those checks come from the "ProductPayToWX" broadcast, a cancelled result
 * for request 323, or a delayed 101 message. On success, onPaySuccess empties the cart, refreshes
 * other screens through their static instances and opens the shopping record screen.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.heepay.plugin.api.HeepayPlugin;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.zl.shop.Entity.PayBiz;
import com.zl.shop.Entity.PayforEntity;
import com.zl.shop.Entity.ShoppingCartFragmentListViewEntity;
import com.zl.shop.MainActivity;
import com.zl.shop.PayResult;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.PayAdapter;
import com.zl.shop.biz.CarPayBiz;
import com.zl.shop.biz.ChargeBacBiz;
import com.zl.shop.biz.ChargeBiz;
import com.zl.shop.biz.SetOrderStatusBiz;
import com.zl.shop.fragment.MyShoppingFragment;
import com.zl.shop.fragment.ShoppingCartFragment;
import com.zl.shop.util.ChangeTitle;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.SignUtils;
import com.zl.shop.util.ToastShow;
import com.zl.shop.wxapi.weixin.MD5;
import com.zl.shops.PayOrderInitService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps itself in the static instance from onCreate until onDestroy; checkBox always points at the
 * selected option and payType holds the matching string sent to the server.
 */
public class SettlementActivity extends Activity implements View.OnClickListener {
	/**
	 * Cleared in onDestroy only if it still refers to the same activity, so a newer screen's
	 * reference is not wiped.
	 */
	public static SettlementActivity instance = null;
	private RelativeLayout RelativeLayout1, RelativeLayout2, RelativeLayout3;
	/**
	 * checkBox is the selected one of checkBox1 to checkBox3; select() unchecks the old one when
	 * it moves.
	 */
	private CheckBox checkBox1, checkBox2, checkBox3, checkBox;
	private TextView AllTextView;
	private TextView WithPromptTextView2;
	private Button FinishButton, PayButton;
	private ListView payListView;
	private String cartJson, body;
	private PayAdapter adapter;
	private View Listview;
	/**
	 * Sum of cart item amounts, built up with += in setData, so setData must run only once per
	 * activity.
	 */
	private double money = 0.00;
	private JSONArray jsonArray;
	private JSONObject object2, object;
	private String payType;
	
	
	PayBiz pay;

	private String prepayId;
	private double balance;
	/**
	 * Amount handed to CarPayBiz; set equal to money in setData.
	 */
	private double withPrompt;
	private String total_fee;
	private boolean isShow = true;
	private LoadFrame frame;
	private String TAG = "SettlementActivity";
	// 时间戳
	private String timestamp;
	// 随机数
	private String nonce_str;
	private IWXAPI api;
	private BroadcastReceiver broadcastReceiver;
	/**
	 * Once message 101 sets this false it is never reset, so at most one delayed status check is
	 * scheduled per activity.
	 */
	private boolean isCheckSuccess = true;
	private PayforEntity payforEntity;
	private static final int SDK_PAY_FLAG = 1;
	private ProgressDialog progressDialog;
	/**
	 * Order number of the payment in progress, taken from the server response in case 40 or in
	 * AnalysisData and mirrored into preferences.
	 */
	private String outTradeNo;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult parses the string returned by PayTask.pay; only status "9000" sends
				// the order number to SetOrderStatusBiz, and every other status is ignored here.
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();
				// resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					new SetOrderStatusBiz(handler,outTradeNo);
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
					} else {
					}
				}
				break;
			}

			// Message 40 carries a JSON order response in msg.obj, and the branch depends on the
			// selected option.
			case 40:
				// checkBox2 is the WeChat option; its payType is "WeixinApppay".
				if (checkBox == checkBox2) {
					boolean boo = api.isWXAppInstalled();
					if (boo) {
						try {
							 // A response without outTradeNo ends the case with a toast, so no
							 // prepay request is made.
							 outTradeNo = new JSONObject(msg.obj.toString()).getString("outTradeNo");
							
						} catch (JSONException e) {
							e.printStackTrace();
							new ToastShow(SettlementActivity.this, "微信支付失败！");
							break;
						}
						// Saved before initData so a later status check, started by the broadcast,
						// finds this order number.
						SharedPreferences sharedPreferences = getSharedPreferences("outTradeNo", Context.MODE_PRIVATE);
						sharedPreferences.edit().putString("outTradeNo", outTradeNo).commit();
						PayOrderInitService payInitService = new PayOrderInitService(
								SettlementActivity.this, handler, msg.obj.toString());
						// 获取预订单数据
						payInitService.initData();
					} else {
						new ToastShow(SettlementActivity.this, "请先安装微信客户端");
					}
				} else {
					// Any other option parses the response first; AnalysisData sets payforEntity
					// to null when the JSON lacks a field, and then nothing is launched.
					AnalysisData(msg.obj.toString(), payType);
					if (payforEntity == null) {
						break;
					}
					showProgressDialog();
					// The qrcode value is opened with an ACTION_VIEW intent; request code 323 lets
					// onActivityResult start a status check when it comes back cancelled.
					Uri uri = Uri.parse(payforEntity.getPay_info());
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivityForResult(it, 323);
				}
				break;
			case 10:

				// For a payType that is neither "TfbAlipay" nor "WeixinApppay", AnalysisData shows
				// the text and treats the payment as done.
				AnalysisData(msg.obj.toString(), payType);
				break;

			case 20:
				new ToastShow(SettlementActivity.this, msg.obj + "");
				break;
			case 100:
				onPaySuccess();
				new ToastShow(SettlementActivity.this, "支付成功");
				break;
			

			// Only the first 101 schedules message 102 after 1500 ms; later ones are ignored.
			case 101:
				if(isCheckSuccess){
					isCheckSuccess = false;
					sendEmptyMessageDelayed(102, 1500);
				}
				break;
			case 102:
				checkOrderStatus();
				break;
			}
		}

	};

	//支付成功调用的方法
	private void onPaySuccess() {
		YYGGApplication.Carlist.clear();
		ShoppingCartFragment.instance.setData();
		MainActivity.instance.setNumber();
		MyShoppingFragment.instance.initData();
		
		goMyShoppingRecordActivity();
	}

	/**
	 * A null response does nothing. For "TfbAlipay" it reads agent_bill_id, agent_id and qrcode
	 * into payforEntity. Any other type except "WeixinApppay" shows the response and runs
	 * onPaySuccess.
	 */
	protected void AnalysisData(String responStr, String payType) {
		if (responStr != null) {
			if (payType.equals("TfbAlipay")) {
				try {
					JSONObject jsonObj = new JSONObject(responStr);
					payforEntity = new PayforEntity();
					payforEntity.setAgent_bill_id(jsonObj
							.getString("agent_bill_id"));
					payforEntity.setAgent_id(jsonObj.getString("agent_id"));
					payforEntity.setPay_info(jsonObj.getString("qrcode"));
				} catch (JSONException e) {
					e.printStackTrace();
					payforEntity = null;
					new ToastShow(this, "访问支付宝失败， 请重试");
					return;
				}
				// Persisted so that checkOrderStatus queries this bill after the user returns from
				// the payment page.
				outTradeNo = payforEntity.getAgent_bill_id();
				SharedPreferences sharedPreferences = getSharedPreferences("outTradeNo", Context.MODE_PRIVATE);
				sharedPreferences.edit().putString("outTradeNo", outTradeNo).commit();
			} else {
				if (!payType.equals("WeixinApppay")) {
					new ToastShow(this, responStr);
					onPaySuccess();
				}

			}
		}
	}
	// 跳转到购物记录界面
	private void goMyShoppingRecordActivity() {
		Intent intent = new Intent(this, MyShoppingRecordActivity.class);
		startActivity(intent);
		finish();
	}
	
	// 弹出提示框
	private void showProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在访问支付宝， 请稍候...");
		progressDialog.setCancelable(true);
		progressDialog.show();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					new ToastShow(SettlementActivity.this, "访问支付宝失败， 请重试");
				} 
			}
		}, 12000);
	}

	@Override
	protected void onPause() {
		// Dismissed here so the dialog is not left open behind the external payment page.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onBackPressed() {
		// While the dialog is showing, back only closes it and the screen stays open.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	private void payToZFB() {   
		// 订单
		String orderInfo = getOrderInfo(body, "该测试商品的详细描述", "" + money);

		// 对订单做RSA 签名
		String sign = sign(orderInfo);
		try {
			Log.i(TAG, "----sign---" + sign);
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();

		// PayTask.pay blocks, so it runs on a new thread and its result string comes back to the
		// handler as SDK_PAY_FLAG.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(SettlementActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};

		// 在子线程中调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	private String sign(String content) {
		return SignUtils.sign(content, "YOUR_RSA_PRIVATE_KEY");
	}

	/**
	 * Builds key="value" pairs joined by &. The subject comes from the body field, while the body
	 * parameter fills the body pair and price is inserted exactly as given.
	 */
	private String getOrderInfo(String subject, String body, String price) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + "YOUR_PARTNER_ID" + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + "YOUR_PARTNER_ID" + "\"";

		// 商户网站唯一订单号
		orderInfo += "&outTradeNo=" + "\"" + outTradeNo + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + this.body + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";
		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + "http://notify.msp.hk/notify.htm" + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间：30 分钟
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后， 当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 生成商户订单号
	 * 
	 */
	private String getOutTradeNo() {
		// Ten digits for month through second, followed by the text of a random int (it can start
		// with "-"), cut to the first 15 characters. A random value of 1234567890 therefore adds
		// only "12345".
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	// 微信支付
	private void payToWX() {
		// Goes on only when the order number starts with "H"; it is then passed to
		// HeepayPlugin.pay and the progress dialog is closed.
		if (outTradeNo != null
				&& "H".equals(outTradeNo.substring(0, 1))) {
			
			if (outTradeNo != null) {
				HeepayPlugin.pay(this, outTradeNo);
			} else {
				new ToastShow(this, "微信支付失败！");
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Init must run before setData because setData writes to views that Init looks up; Init
		// also preselects the WeChat option.
		super.onCreate(savedInstanceState);
		new ChangeTitle(this);
		setContentView(R.layout.activity_settlement);
		instance = this;
		Init();
		setData();
		setOnClick();

		// Unix time in seconds.
		timestamp = System.currentTimeMillis() / 1000 + "";
		nonce_str = genNonceStr();
		body = "共" + YYGGApplication.Carlist.size() + "件商品";
		registerWX();
		registerPayToWX();
	}

	private void registerPayToWX() {

		// First snapshot of the cart as JSON; onClick builds it again just before paying.
		cartJson = changeArrayDateToJson(YYGGApplication.Carlist);
		// Each "ProductPayToWX" broadcast starts a status check right away; the receiver is
		// unregistered in onDestroy.
		broadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				checkOrderStatus();
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ProductPayToWX");
		registerReceiver(broadcastReceiver, intentFilter);
	}
	@Override
	protected void onDestroy() {
		
		unregisterReceiver(broadcastReceiver);
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	private void registerWX() {
		// 通过WXAPIFactory工厂， 获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		// 将应用的appId注册到微信
		api.registerApp("YOUR_WX_APP_ID");
	}

	// 生成随机数
	private String genNonceStr() {
		// MD5 digest of the text of a random number from 0 to 9999.
		Random random = new Random();
		return MD5.getMessageDigest(String.valueOf(random.nextInt(10000))
				.getBytes());
	}
 
	// 设置支付金额
	private void setData() {
		
		// The total shown is the raw double sum, prefixed with the yuan sign.
		for (int i = 0; i < YYGGApplication.Carlist.size(); i++) {
			money += YYGGApplication.Carlist.get(i).getMoney();
		}
		AllTextView.setText("\u00a5" + money);
		withPrompt = money;

		// With 5 items the adapter is given 3 and the footer is added, so the footer is at
		// position 3; tapping it swaps in an adapter for all 5.
		if (YYGGApplication.Carlist.size() > 3) {
			adapter = new PayAdapter(getApplicationContext(), 3);
			Listview = LayoutInflater.from(this).inflate(
					R.layout.pay_item_xiala, null);
			payListView.addFooterView(Listview);
			payListView.setAdapter(adapter);
		} else {
			adapter = new PayAdapter(getApplicationContext(),
					YYGGApplication.Carlist.size());
			payListView.setAdapter(adapter);
		}
	}

	private void setOnClick() {
		RelativeLayout1.setOnClickListener(this);
		RelativeLayout2.setOnClickListener(this);
		RelativeLayout3.setOnClickListener(this);
		FinishButton.setOnClickListener(this);
		PayButton.setOnClickListener(this);
		checkBox1.setOnClickListener(this);
		checkBox2.setOnClickListener(this);
		checkBox3.setOnClickListener(this);
		payListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 3 is the footer only until the list is expanded; isShow then stays
				// false and later taps do nothing.
				if (isShow == true) {
					if (position == 3) {
						isShow = false;
						payListView.removeFooterView(Listview);
						adapter = new PayAdapter(getApplicationContext(),
								YYGGApplication.Carlist.size());
						payListView.setAdapter(adapter);
					}
				}
			}
		});
	}

	/**
	 * Needs UserList to have a first user whose balance parses as a double, otherwise parseDouble
	 * throws.
	 */
	private void Init() {
		payListView = (ListView) findViewById(R.id.payListView);
		RelativeLayout1 = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		RelativeLayout2 = (RelativeLayout) findViewById(R.id.RelativeLayout2);
		RelativeLayout3 = (RelativeLayout) findViewById(R.id.RelativeLayout3);
		checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
		checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
		checkBox3 = (CheckBox) findViewById(R.id.checkBox3);
		AllTextView = (TextView) findViewById(R.id.AllTextView);
		FinishButton = (Button) findViewById(R.id.FinishButton);
		WithPromptTextView2 = (TextView) findViewById(R.id.WithPromptTextView2);
		PayButton = (Button) findViewById(R.id.PayButton);
		checkBox = checkBox2;
		payType = "WeixinApppay";
		double WithPrompt = Double.parseDouble(YYGGApplication.UserList.get(0)
				.getBalance());
		WithPromptTextView2.setText(WithPrompt + "");

	}

	@Override
	public void onClick(View v) {
		// Tapping a row only changes the choice when its box is unchecked, while tapping a box
		// always selects it again; option 1 sends an empty payType.
		if (v.getId() == R.id.RelativeLayout1) {
			if (checkBox1.isChecked() == false) {
				checkBox1.setChecked(true);
				select(checkBox1);
				payType = "";
			}
		} else if (v.getId() == R.id.checkBox1) {
			checkBox1.setChecked(true);
			select(checkBox1);
			payType = "";
		} else if (v.getId() == R.id.checkBox2) {
			checkBox2.setChecked(true);
			select(checkBox2);
			payType = "WeixinApppay";
		} else if (v.getId() == R.id.RelativeLayout2) {
			if (checkBox2.isChecked() == false) {
				checkBox2.setChecked(true);
				select(checkBox2);
				payType = "WeixinApppay";
			}
		} else if (v.getId() == R.id.RelativeLayout3) {
			if (checkBox3.isChecked() == false) {
				checkBox3.setChecked(true);
				select(checkBox3);
				payType = "TfbAlipay";
			}
		} else if (v.getId() == R.id.checkBox3) {
			checkBox3.setChecked(true);
			select(checkBox3);
			payType = "TfbAlipay";
		} else if (v.getId() == R.id.FinishButton) {
			finish();
		} else if (v.getId() == R.id.PayButton) {
			if (YYGGApplication.isNetworkConnected(this)) {
				cartJson = changeArrayDateToJson(YYGGApplication.Carlist);
				// Only option 1 pays from the wallet and checks the balance first: a balance of
				// 20.0 against a total of 25.0 shows the shortage toast. The other options pass 0
				// as the wallet amount.
				if (checkBox != checkBox2 && checkBox != checkBox3 ) {
					if (Double.parseDouble(YYGGApplication.UserList.get(0)
							.getBalance()) < withPrompt) {
						new ToastShow(this, "余额不足以支付");
					} else {
						frame = new LoadFrame(this, "");
						new CarPayBiz(handler, getApplicationContext(),
								cartJson, withPrompt, Double
										.parseDouble(YYGGApplication.UserList
												.get(0).getBalance()), frame,
								payType);
					}
				} else {
					frame = new LoadFrame(this, "");
					// 传入总钱包的钱数0
					new CarPayBiz(handler, getApplicationContext(), cartJson,
							withPrompt, 0, frame, payType);
				}
			} else {
				new ToastShow(this, "请连接网络");
			}
		}
	}

	private void getCharge(String money) {
		new ChargeBiz(handler, money);

	}

	/**
	 * Moves the selection only when it changes, so checking the current box again leaves it
	 * checked.
	 */
	private void select(CheckBox c) {
		if (checkBox != c) {
			checkBox.setChecked(false);
			checkBox = c;
		}
	}

	/**
	 * One object per cart item with four fields; if a put fails, that item is left out. An empty
	 * cart gives "[]".
	 */
	private String changeArrayDateToJson(
			ArrayList<ShoppingCartFragmentListViewEntity> list1) {
		jsonArray = null;
		jsonArray = new JSONArray();
		for (int i = 0; i < list1.size(); i++) {
			object2 = new JSONObject();
			try {
				object2.put("spellbuyProductId", list1.get(i)
						.getSpellbuyProductid());
				object2.put("productId", list1.get(i).getFkProductid());
				object2.put("number", list1.get(i).getNumber());
				object2.put("productPeriod", list1.get(i).getProductperiod());
				jsonArray.put(object2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return jsonArray.toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// For result code 4128 it reads respCode from the extras: "01" counts as success, "-1"
		// shows a failure toast, and "00" or an empty code does nothing.
		if (resultCode == 4128) {
			String respCode = data.getExtras().getString("respCode");
			if (TextUtils.isEmpty(respCode))
				return;
			if ("01".equals(respCode)) {

				new ToastShow(this, "支付成功");
				onPaySuccess();
			}
			if ("00".equals(respCode)) {
			}
			if ("-1".equals(respCode)) {
				new ToastShow(this, "支付失败");
			}
		}
		
		// A cancelled return from the pay URI started with 323 sends 102 directly, so the status
		// check runs without the 101 delay.
		if(resultCode == RESULT_CANCELED){
			if (requestCode == 323) {
				this.handler.sendEmptyMessage(102);
			}
		}
		
	}

	/**
	 * 检验订单的状态
	 */
	private void checkOrderStatus() {
		// Reads the order number saved before payment; if none was ever stored, null is passed to
		// ChargeBacBiz.
		SharedPreferences sharedPreferences = getSharedPreferences(
				"outTradeNo", Context.MODE_PRIVATE);
		
		new ChargeBacBiz(sharedPreferences.getString("outTradeNo", null),
				handler);
	}
	
	 	@Override
		protected void onResume() {
		 	super.onResume();
		 	// Paired with MobclickAgent.onPause in onPause.
		 	MobclickAgent.onResume(this);
		}

}
