/*
 * Shows one shop order in detail and offers the next step that fits the order's status. onCreate
 * finds the views, wires the clicks, then initData sets labels from the "goodsStatus" intent extra
 * and starts GoodsOrderDetailsBiz to load the order. Results come back to the main-thread handler
 * as message codes: 100 fills the screen, 101 and 110 toast and close with RESULT_OK, 200 opens
 * the password dialog, and 201 submits a payment. orderEntity and payWay are only set once message
 * 100 has arrived, so the click paths that use them depend on the load having finished.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zl.shop.Entity.GoodsOrderDetailsEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.biz.AccGoodsBiz;
import com.zl.shop.biz.CancelOrderBiz;
import com.zl.shop.biz.GoodsOrderDetailsBiz;
import com.zl.shop.biz.XianshiPayOrderBiz;
import com.zl.shop.custom.view.BottomAlertDialog;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.ToastShow;

public class GoodsOrderDetailsActivity extends Activity implements
		OnClickListener {
	/**
	 * btn_hint1 carries the payment-way label that setDdata picks from payWay.
	 */
	private Button btn_confirm_buy, btn_hint1;

	private TextView tv_market_price, tv_total_price, tv_pro_num,
			tv_fenqi_shoufu_price, tv_fenqi_price, tv_fenqi_yuegong,
			tv_pro_name, tv_pro_desc, tv_status_hint, tv_orderno,
			tv_order_time, tv_acc_person, tv_user_phoneno, tv_acc_addr,
			tv_cancel_order;

	private ImageView iv_product_img, iv_back;

	private static final String TAG = "GoodsOrderDetailsActivity";

	private Double proRate;

	private Double proPrice;

	private int perNum;

	private LoadFrame frame;

	/**
	 * Null until the handler receives message 100; after that it holds the loaded order, which the
	 * click and payment paths read.
	 */
	private GoodsOrderDetailsEntity orderEntity;

	/**
	 * Two-digit status code from the launching intent; it selects the labels in initData and the
	 * action in onClick.
	 */
	private String goodsStatus;

	private String perid;

	/**
	 * Two-digit payment-way code from the loaded order. With "00" onClick opens the password
	 * dialog; with "01" or "02" it opens XinyongOrderPayActivity.
	 */
	private String payWay;

	/**
	 * Static pointer to the latest created instance; set in onCreate and cleared in onDestroy.
	 */
	public static GoodsOrderDetailsActivity instance;

	/**
	 * Receives results from the biz helpers and from the password dialog, keyed by msg.what; each
	 * case runs on the thread that created the activity.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				// Stored before the views are filled so that later clicks and message 200 can read
				// the order.
				orderEntity = (GoodsOrderDetailsEntity) msg.obj;
				setDdata(orderEntity);
				break;
			case 101:
				String message = msg.obj.toString();
				new ToastShow(GoodsOrderDetailsActivity.this, message);
				// RESULT_OK reaches whichever screen started this one for a result, and finish
				// closes the details view.
				GoodsOrderDetailsActivity.this.setResult(RESULT_OK);
				finish();
				break;
			case 110:
				new ToastShow(
						GoodsOrderDetailsActivity.this,
						getResources().getString(
								R.string.goods_order_text_hint15));
				GoodsOrderDetailsActivity.this.setResult(RESULT_OK);
				finish();
				break;
				// 显示输入支付密码框
			case 200:
				// Only sent from onClick after orderEntity was checked non-null; Integer.parseInt
				// throws if the order id is not a decimal integer.
				BottomAlertDialog alertDialog = new BottomAlertDialog(
						GoodsOrderDetailsActivity.this,
						GoodsOrderDetailsActivity.this, handler,
						Integer.parseInt(orderEntity.getGoId()));
				alertDialog.showPwdDialog();
				break;
			// 提交支付
			case 201:
				// Message 201 carries the password in obj and the order id in arg1, which is
				// turned back into a string for the pay request.
				String payPwd = msg.obj.toString();
				toPayOrder(payPwd, String.valueOf(msg.arg1));
				break;
			}
		}

	};

	/**
	 * Shows a payment loading frame and starts XianshiPayOrderBiz with this handler and the
	 * activity's name; its outcome returns through the handler.
	 */
	protected void toPayOrder(String payPwd, String goId) {
		frame = new LoadFrame(GoodsOrderDetailsActivity.this, "正在进行支付...");
		new XianshiPayOrderBiz(GoodsOrderDetailsActivity.this, frame, handler,
				goId, payPwd, "GoodsOrderDetailsActivity");

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeAppTitle(this);
		setContentView(R.layout.goods_order_details);
		YYGGApplication.addActivity(this);
		instance = this;

		// initView must run first because setOnClick and initData both use the views it finds;
		// initData starts the network load last.
		initView();
		setOnClick();
		initData();

	}

	/**
	 * Copies the loaded order into the views. payWay must be non-null because it is compared with
	 * equals. For "02" the down-payment line is hidden, the monthly line is relabelled, and the
	 * total plus the yuan suffix is shown (total "99" shows "99" + yuan). For "03" these views
	 * keep their layout defaults.
	 */
	protected void setDdata(GoodsOrderDetailsEntity orderEntity) {
		tv_pro_name.setText(orderEntity.getGiName());
		tv_pro_desc.setText(orderEntity.getGiDescription());
		tv_total_price.setText(orderEntity.getGoTotalAmount());
		// OR-ing in STRIKE_THRU_TEXT_FLAG keeps the paint's existing flags and draws the market
		// price crossed out.
		tv_market_price.getPaint().setFlags(tv_market_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		tv_market_price.setText(orderEntity.getGiMarketPrice());
		// A count of 2 shows as "x2".
		tv_pro_num.setText("x" + orderEntity.getGoCount());
		// Builds the down-payment line as the hint string, then the real amount, then the yuan
		// string.
		tv_fenqi_shoufu_price.setText(getResources().getString(
				R.string.my_order_text_hint16)
				+ orderEntity.getGoRealAmount()
				+ getResources().getString(R.string.yuan));
		tv_orderno.setText(orderEntity.getGoNo());
		tv_order_time.setText(orderEntity.getGoOrderTime());
		tv_acc_person.setText(orderEntity.getGoConsignee());
		tv_user_phoneno.setText(orderEntity.getGoPhone());
		tv_acc_addr.setText(orderEntity.getGoAddress());
		payWay = orderEntity.getGoPayWay();
		if (payWay.equals("00")) {
			btn_hint1.setText("限时0元");
			tv_fenqi_price.setText(orderEntity.getMonthlyPayment());
		} else if (payWay.equals("01")) {
			btn_hint1.setText("首付+分期");
			tv_fenqi_price.setText(orderEntity.getMonthlyPayment());
		} else if (payWay.equals("02")) {
			tv_fenqi_shoufu_price.setVisibility(View.GONE);
			tv_fenqi_yuegong.setText(getResources().getString(
					R.string.my_order_text_hint30));
			btn_hint1.setText("特卖商品");
			tv_fenqi_price.setText(orderEntity.getGoTotalAmount()
					+ getResources().getString(R.string.yuan));
		} else if (payWay.equals("03")) {

		}

		// The product picture is fetched from the fixed picture endpoint, with the order's image
		// path appended as the path parameter.
		ImageLoaderUtil util = new ImageLoaderUtil();
		util.ImageLoader(GoodsOrderDetailsActivity.this,
				"https://shop.example/api/zlygCommon/showPic.action?type=02&path=" + orderEntity.getGiPath(),
				iv_product_img);

	}

	/**
	 * Sets the status texts before the order loads. Statuses "01", "02", "05", "06", "07" and "09"
	 * disable and grey the main button. "00", "03" and "04" leave it active. Any other code, "08"
	 * included, keeps the layout's texts. A null "goodsStatus" extra throws on equals.
	 */
	private void initData() {
		// The empty-text frame is the loading indicator for the details request; the later actions
		// each replace it with their own.
		frame = new LoadFrame(GoodsOrderDetailsActivity.this, "");
		String goId = getIntent().getStringExtra("goId");
		goodsStatus = getIntent().getStringExtra("goodsStatus");
		if (goodsStatus.equals("00")) {
			tv_status_hint.setText("等待买家付款");
			btn_confirm_buy.setText("付款");
			tv_cancel_order.setText("取消订单");
		} else if (goodsStatus.equals("01")) {
			tv_status_hint.setText("等待卖家发货");
			tv_cancel_order.setText("联系我们");
			btn_confirm_buy.setText("待发货");
			btn_confirm_buy.setEnabled(false);
			btn_confirm_buy.setBackgroundResource(R.color.little_gray);
		} else if (goodsStatus.equals("02")) {
			tv_status_hint.setText("支付未成功");
			btn_confirm_buy.setText("支付失败");
			tv_cancel_order.setText("联系我们");
			btn_confirm_buy.setEnabled(false);
			btn_confirm_buy.setBackgroundResource(R.color.little_gray);
		} else if (goodsStatus.equals("03")) {
			tv_status_hint.setText("等待买家收货");
			btn_confirm_buy.setText("确认收货");
			tv_cancel_order.setText("联系我们");
		} else if (goodsStatus.equals("04")) {
			tv_status_hint.setText("等待买家评价");
			btn_confirm_buy.setText("评价");
			tv_cancel_order.setText("联系我们");
		} else if (goodsStatus.equals("05")) {
			tv_status_hint.setText("买家已退货");
			btn_confirm_buy.setText("已退货");
			tv_cancel_order.setText("联系我们");
			btn_confirm_buy.setEnabled(false);
			btn_confirm_buy.setBackgroundResource(R.color.little_gray);
		} else if (goodsStatus.equals("06")) {
			tv_status_hint.setText("谢谢惠顾");
			btn_confirm_buy.setText("已结束");
			tv_cancel_order.setText("联系我们");
			btn_confirm_buy.setEnabled(false);
			btn_confirm_buy.setBackgroundResource(R.color.little_gray);
		} else if (goodsStatus.equals("07")) {
			tv_status_hint.setText("订单已取消");
			btn_confirm_buy.setText("已删除");
			tv_cancel_order.setText("联系我们");
			btn_confirm_buy.setEnabled(false);
			btn_confirm_buy.setBackgroundResource(R.color.little_gray);
		} else if (goodsStatus.equals("09")) {
			tv_status_hint.setText("卖家已退款");
			btn_confirm_buy.setText("已退款");
			tv_cancel_order.setText("联系我们");
			btn_confirm_buy.setEnabled(false);
			btn_confirm_buy.setBackgroundResource(R.color.little_gray);
		}

		// Constructing the biz object starts the request; the handler's case 100 takes the loaded
		// order.
		new GoodsOrderDetailsBiz(GoodsOrderDetailsActivity.this, handler,
				TAG, frame, goId);
	}

	private void setOnClick() {
		iv_back.setOnClickListener(this);
		iv_product_img.setOnClickListener(this);
		btn_confirm_buy.setOnClickListener(this);
		tv_cancel_order.setOnClickListener(this);
	}

	private void initView() {
		iv_product_img = (ImageView) findViewById(R.id.iv_product_img);
		tv_pro_name = (TextView) findViewById(R.id.tv_pro_name);
		tv_pro_desc = (TextView) findViewById(R.id.tv_pro_desc);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		tv_market_price = (TextView) findViewById(R.id.tv_market_price);
		tv_pro_num = (TextView) findViewById(R.id.tv_pro_num);
		tv_fenqi_shoufu_price = (TextView) findViewById(R.id.tv_fenqi_shoufu_price);
		tv_fenqi_price = (TextView) findViewById(R.id.tv_fenqi_price);
		tv_orderno = (TextView) findViewById(R.id.tv_orderno);
		tv_order_time = (TextView) findViewById(R.id.tv_order_time);
		tv_acc_person = (TextView) findViewById(R.id.tv_acc_person);
		tv_user_phoneno = (TextView) findViewById(R.id.tv_user_phoneno);
		tv_acc_addr = (TextView) findViewById(R.id.tv_acc_addr);
		tv_cancel_order = (TextView) findViewById(R.id.tv_cancel_order);
		tv_status_hint = (TextView) findViewById(R.id.tv_status_hint);
		tv_fenqi_yuegong = (TextView) findViewById(R.id.tv_fenqi_yuegong);

		iv_back = (ImageView) findViewById(R.id.iv_back);

		btn_confirm_buy = (Button) findViewById(R.id.btn_confirm_buy);
		btn_hint1 = (Button) findViewById(R.id.btn_hint1);
	}

	@Override
	public void onClick(View v) {
		// For btn_confirm_buy the branch follows goodsStatus, and within "00" it follows payWay.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// 确认支付
		case R.id.btn_confirm_buy:
			// 评价
			if (goodsStatus.equals("04")) {
				Intent intent = new Intent(GoodsOrderDetailsActivity.this,
						GoodsOrderComentActivity.class);
				intent.putExtra("requestType", "fromActivity");
				intent.putExtra("proName", orderEntity.getGiName());
				intent.putExtra("proDesc", orderEntity.getGiDescription());
				intent.putExtra("orderPaytime", orderEntity.getGoOrderTime());
				intent.putExtra("showType", "Click");
				intent.putExtra("proPath", orderEntity.getGiPath());
				intent.putExtra("proid", orderEntity.getGiId());
				intent.putExtra("orderid", orderEntity.getGoId());
				startActivity(intent);
			} else if (goodsStatus.equals("00") && orderEntity != null) {
				if (payWay.equals("00")) {
					handler.sendEmptyMessage(200);
				} else if (payWay.equals("01") || payWay.equals("02")) {
					Intent intent = new Intent(GoodsOrderDetailsActivity.this,
							XinyongOrderPayActivity.class);
					intent.putExtra("requestType", "hava_order");
					intent.putExtra("goId", orderEntity.getGoId());
					startActivityForResult(intent, 501);
				}
			} else if (goodsStatus.equals("03")) {
				// 确认收货
				frame = new LoadFrame(GoodsOrderDetailsActivity.this, "正在确认收货...");
				new AccGoodsBiz(handler, GoodsOrderDetailsActivity.this,
						frame, orderEntity.getGoId(), "04");
			}
			break;
		// In status "00" this text cancels the order; in every other status it opens the call
		// dialog.
		case R.id.tv_cancel_order:
			if (goodsStatus.equals("00")) {
				if (orderEntity == null) {
					// Leaves the switch without action while the order is still loading.
					break;
				}
				// Requests status "07", the code initData labels as cancelled.
				frame = new LoadFrame(GoodsOrderDetailsActivity.this, "正在取消订单...");
				new CancelOrderBiz(handler, GoodsOrderDetailsActivity.this,
						frame, orderEntity.getGoId(), "07");
			} else {
				toShowDialog();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Builds the call dialog from the call_phone layout. setContentView runs after show because
	 * AlertDialog installs its own content when first shown and would replace an earlier one.
	 */
	protected void toShowDialog() {
		RelativeLayout Alayout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.call_phone, null);
		final TextView NumberTextView = (TextView) Alayout
				.findViewById(R.id.NumberTextView);
		final TextView call = (TextView) Alayout.findViewById(R.id.call);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(Alayout);

		call.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();
				// The number comes from the layout's text view, trimmed, as a tel: URI;
				// ACTION_DIAL opens the dialer without placing the call.
				Uri uri = Uri.parse("tel:"
						+ NumberTextView.getText().toString().trim());
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			}
		});
		TextView cancel = (TextView) Alayout.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Clears the static pointer only if it still names this instance, so destroying an older
		// screen does not wipe a newer one.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 501 is the request code used when the payment screen was opened; a successful payment
		// closes this screen with RESULT_OK as well.
		if (requestCode == 501 && resultCode == RESULT_OK) {
			GoodsOrderDetailsActivity.this.setResult(RESULT_OK);
			finish();
		}
	}

}
