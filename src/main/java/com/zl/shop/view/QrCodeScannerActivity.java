/*
 * Gets QR text from the "result" extra, from a camera photo decoded with zxing, or from manual
 * input, and all three routes go through handleResult. Both lookups reply on handler. Code 100
 * carries either payment details, which open ZlPayDetaitlsActivity, or a merchant name, which
 * reveals the amount panel. Failure codes send the scanned text back to the caller. A merchant
 * payment runs from the password reply (201) to ZLQrcodePayOrderBiz and success (101). scanText,
 * miForeignKey and merchantName carry state between these steps.
 */
package com.zl.shop.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.umeng.analytics.MobclickAgent;
import com.zl.shop.Entity.ZlPayOrderDetailsEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.biz.ZLQrcodePayMerchantBiz;
import com.zl.shop.biz.ZLQrcodePayOrderBiz;
import com.zl.shop.biz.ZlPayOrderDetialsBiz;
import com.zl.shop.custom.view.BottomAlertDialog;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.KeyboardManage;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.ToastShow;

/**
 * 扫一扫。打开相机拍下二维码，用zxing解码；解不出时可在输入框输入内容（或由Intent的"result"带来）。
 * 支付链接(http开头)取支付详情后去ZlPayDetaitlsActivity付款；其它内容当作商家码查商家，
 * 是商家则输入金额用支付密码付款；都不是时把内容以"result"返回给调用页。
 */
public class QrCodeScannerActivity extends Activity implements View.OnClickListener {
	/**
	 * Sent as "whoLogin" to LoginActivity and as "payTag" to the payment page.
	 */
	private static final String TAG = "QrCodeScannerActivity";
	/**
	 * Request codes told apart in onActivityResult.
	 */
	private static final int PAY_DETAILS_REQUEST_CODE = 100;
	private static final int CAMERA_REQUEST_CODE = 101;

	private Button ReturnButton, btn_confirm, btn_pay;
	private EditText InputEditText, MoneyeditText;
	private TextView tv_qrcode_hint, tv_merchant_name;
	private RelativeLayout rl_top_merinfo;

	/**
	 * The last text handled; it is returned to the caller when neither lookup accepts it.
	 */
	private String scanText;
	/**
	 * The last non-http text, used both for the merchant lookup and for the later payment.
	 */
	private String miForeignKey;
	/**
	 * Null until a merchant lookup succeeds and reset by each handleResult. Code 200 uses it to
	 * tell "not a merchant" from "payment failed".
	 */
	private String merchantName;
	private LoadFrame frame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeAppTitle(this);
		setContentView(R.layout.activity_capture);
		initView();
		setOnClick();
		String result = getIntent().getStringExtra("result");
		// A missing or empty extra starts the camera instead.
		if (!TextUtils.isEmpty(result)) {
			InputEditText.setText(result);
			handleResult(result);
		} else {
			// 拍下二维码
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST_CODE);
		}
	}

	/**
	 * 从图片中解出二维码的内容，解不出时为null
	 */
	private String decode(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		// Copies every pixel as packed ARGB ints for RGBLuminanceSource.
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
			// Any zxing failure, such as no code found or a bad checksum, falls into the catch and
			// gives null.
			return new QRCodeReader().decode(binary).getText();
		} catch (Exception e) {
			return null;
		}
	}

	private void initView() {
		ReturnButton = (Button) findViewById(R.id.ReturnButton);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		InputEditText = (EditText) findViewById(R.id.InputEditText);
		MoneyeditText = (EditText) findViewById(R.id.MoneyeditText);
		tv_qrcode_hint = (TextView) findViewById(R.id.tv_qrcode_hint);
		tv_merchant_name = (TextView) findViewById(R.id.tv_merchant_name);
		rl_top_merinfo = (RelativeLayout) findViewById(R.id.rl_top_merinfo);
	}

	private void setOnClick() {
		ReturnButton.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		btn_pay.setOnClickListener(this);
	}

	/**
	 * 处理扫描到的内容
	 */
	private void handleResult(String text) {
		scanText = text;
		// Cleared, and the panel hidden, so a previous merchant does not carry over to new text.
		merchantName = null;
		rl_top_merinfo.setVisibility(View.GONE);
		// The "http" prefix also matches "https" links.
		if (text.startsWith("http")) {
			// 支付详情要在登录后才能付款
			if (!YYGGApplication.IsLogin) {
				// handleResult ends here without a request; nothing here retries it after login.
				toLogin();
				return;
			}
			tv_qrcode_hint.setText("正在获取支付信息...");
			// This path shows progress through the hint text instead of a loading frame.
			new ZlPayOrderDetialsBiz(this, handler, text);
		} else {
			miForeignKey = text;
			frame = new LoadFrame(this, "");
			new ZLQrcodePayMerchantBiz(this, handler, frame, miForeignKey);
		}
	}

	private void toLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("whoLogin", TAG);
		startActivity(intent);
	}

	/**
	 * 把内容交给调用页，调用页以Toast显示
	 */
	private void returnResult(String text) {
		Intent intent = new Intent();
		intent.putExtra("result", text);
		setResult(RESULT_OK, intent);
		finish();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Both lookups use 100, and the type of obj tells which one replied.
			case 100:
				if (msg.obj instanceof ZlPayOrderDetailsEntity) {
					// 支付链接的详情
					Intent intent = new Intent(QrCodeScannerActivity.this, ZlPayDetaitlsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("detailsEntity", (ZlPayOrderDetailsEntity) msg.obj);
					intent.putExtra("payTag", TAG);
					intent.putExtras(bundle);
					// The result from that page closes this screen; see onActivityResult.
					startActivityForResult(intent, PAY_DETAILS_REQUEST_CODE);
				} else if (msg.obj instanceof String) {
					// 商家名称
					merchantName = msg.obj.toString();
					tv_merchant_name.setText(merchantName);
					rl_top_merinfo.setVisibility(View.VISIBLE);
				}
				break;
			case 20:
			case 30:// 不是支付链接
				returnResult(scanText);
				break;
			case 200:
				// No merchant name means the lookup failed, so the text goes back to the caller.
				// With a merchant set, the error is shown and the screen stays.
				if (merchantName == null) {// 不是商家码
					returnResult(scanText);
				} else {
					new ToastShow(QrCodeScannerActivity.this, msg.obj.toString());
				}
				break;
			case 201:// 支付密码
				frame = new LoadFrame(QrCodeScannerActivity.this, "正在进行支付...");
				// The amount is read when the password arrives, not when the pay button was
				// tapped.
				new ZLQrcodePayOrderBiz(QrCodeScannerActivity.this, handler, frame, miForeignKey,
						msg.obj.toString(), MoneyeditText.getText().toString().trim(), "", "", "");
				break;
			case 101:// 付款成功
				// Returns the success reply text, not scanText.
				returnResult(msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ReturnButton:
			finish();
			break;
		case R.id.btn_confirm:
			String text = InputEditText.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				new ToastShow(this, "请输入二维码内容");
			} else {
				new KeyboardManage().CloseKeyboard(InputEditText, this);
				handleResult(text);
			}
			break;
		case R.id.btn_pay:
			if (!YYGGApplication.IsLogin) {
				toLogin();
			} else if (TextUtils.isEmpty(MoneyeditText.getText().toString().trim())) {
				new ToastShow(this, "请输入付款金额");
			} else {
				new KeyboardManage().CloseKeyboard(MoneyeditText, this);
				// The dialog delivers the entered password to handler as code 201.
				BottomAlertDialog alertDialog = new BottomAlertDialog(this, this, handler);
				alertDialog.showPwdDialog();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CAMERA_REQUEST_CODE) {
			// Without an output file, the camera returns a small thumbnail in "data". A cancel or
			// missing extras gives null and shows the manual-input hint.
			String text = resultCode == RESULT_OK && data != null && data.getExtras() != null
					? decode((Bitmap) data.getExtras().get("data")) : null;
			if (text == null) {
				tv_qrcode_hint.setText("未识别到二维码，请输入二维码内容");
			} else {
				InputEditText.setText(text);
				handleResult(text);
			}
			return;
		}
		// 支付页已给出结果，扫码页随之关闭
		if (requestCode == PAY_DETAILS_REQUEST_CODE) {
			// Closes on any result code once the payment page returns.
			finish();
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
