/*
 * Runs the confirmation step of an instalment purchase started on
 * XianshiConmmodityParticularsActivity. Product id and quantity come from that page's static
 * instance, and the chosen period comes from the Intent or from that same instance. Two requests
 * run in parallel: the period list replies on handler and the address list replies on addrHandler.
 * Once the period list is back, showGoods fixes the prices and the pay way. On submit, a zero down
 * payment places the order here and runs the password dialog and payment through handler codes
 * 101, 201 and 110. Otherwise every value is handed to XinyongOrderPayActivity.
 */
package com.zl.shop.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.Entity.AddressEntity;
import com.zl.shop.Entity.GoodsDetailsPeriodsEntity;
import com.zl.shop.Entity.GoodsDetailsPeriodsListEntity;
import com.zl.shop.Entity.GoodsOrderFormEntity;
import com.zl.shop.Entity.GoodsPayOrderEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.biz.GetAddressBiz;
import com.zl.shop.biz.GoodsDetailsPeriodListBiz;
import com.zl.shop.biz.ToGetOrderFormBiz;
import com.zl.shop.biz.XianshiPayOrderBiz;
import com.zl.shop.custom.view.BottomAlertDialog;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MainUserfailure;
import com.zl.shop.util.ToastShow;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 限时/特价分期商品确认订单：商品、期数、首付、月供和收货地址。
 * 无首付的订单在此下单并用支付密码走授信支付；有首付的交给XinyongOrderPayActivity付首付。
 */
public class GoodsOrderConfirmActivity extends Activity implements View.OnClickListener {
	/**
	 * Passed with this screen's period-list and payment requests.
	 */
	private static final String TAG = "GoodsOrderConfirmActivity";
	/**
	 * Set in onCreate and not cleared here, so other screens can reach the live confirmation page.
	 */
	public static GoodsOrderConfirmActivity instance = null;

	private Button ReturnButton, btn_to_payorder;
	private RelativeLayout rl_update_addr;
	private TextView tv_acc_person, tv_user_phoneno, tv_acc_addr;
	private ImageView commodityImageView;
	private TextView tv_pro_name, tv_pro_desc, tv_pro_price, tv_pro_num;
	private TextView tv_return_periods, tv_shoufu_price, tv_yuegong_price, tv_total_price;

	private String requestType;
	private String proId;
	/**
	 * Chosen period id. It may still be null after initData, and showGoods replaces it with the
	 * matched period or the last one.
	 */
	private String perid;
	/**
	 * Quantity copied from the detail page; every price below is multiplied by it.
	 */
	private int proNums;
	/**
	 * Null until message 301 arrives, and toSubmitOrder treats null as "not loaded yet". Only
	 * element 0 is ever read.
	 */
	private ArrayList<GoodsDetailsPeriodsListEntity> periodList;
	/**
	 * Text forms of price×quantity and down payment×quantity, sent as the order amounts or passed
	 * on as extras.
	 */
	private String totalProPrice, shoufuPrice;
	/**
	 * "00" or "01", chosen in showGoods. It stays null until the period list has loaded.
	 */
	private String goPayWay;
	/**
	 * Filled by addrHandler; while it is null, submission is refused with a toast.
	 */
	private AddressEntity addressEntity;
	/**
	 * Replaced by a new loading frame for each request and handed to that request.
	 */
	private LoadFrame frame;
	/**
	 * Order id received with message 101. Message 201 needs it to pay that same order.
	 */
	private String goId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YYGGApplication.addActivity(this);
		new ChangeAppTitle(this);
		setContentView(R.layout.goods_order_confirm);
		instance = this;
		initView();
		setOnClick();
		// Must run after initView, because it writes the quantity into tv_pro_num.
		initData();
	}

	private void initView() {
		ReturnButton = (Button) findViewById(R.id.ReturnButton);
		btn_to_payorder = (Button) findViewById(R.id.btn_to_payorder);
		rl_update_addr = (RelativeLayout) findViewById(R.id.rl_update_addr);
		tv_acc_person = (TextView) findViewById(R.id.tv_acc_person);
		tv_user_phoneno = (TextView) findViewById(R.id.tv_user_phoneno);
		tv_acc_addr = (TextView) findViewById(R.id.tv_acc_addr);
		commodityImageView = (ImageView) findViewById(R.id.commodityImageView);
		tv_pro_name = (TextView) findViewById(R.id.tv_pro_name);
		tv_pro_desc = (TextView) findViewById(R.id.tv_pro_desc);
		tv_pro_price = (TextView) findViewById(R.id.tv_pro_price);
		tv_pro_num = (TextView) findViewById(R.id.tv_pro_num);
		tv_return_periods = (TextView) findViewById(R.id.tv_return_periods);
		tv_shoufu_price = (TextView) findViewById(R.id.tv_shoufu_price);
		tv_yuegong_price = (TextView) findViewById(R.id.tv_yuegong_price);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
	}

	private void setOnClick() {
		ReturnButton.setOnClickListener(this);
		btn_to_payorder.setOnClickListener(this);
		rl_update_addr.setOnClickListener(this);
	}

	private void initData() {
		requestType = getIntent().getStringExtra("requestType");
		// 详情页没有放进Intent的期数，是期数弹窗已经写回详情页的
		perid = getIntent().getStringExtra("perid");
		if (perid == null) {
			// This fallback and the next two lines require
			// XianshiConmmodityParticularsActivity.instance to be set.
			perid = XianshiConmmodityParticularsActivity.instance.perid;
		}
		proId = XianshiConmmodityParticularsActivity.instance.proId;
		proNums = XianshiConmmodityParticularsActivity.instance.goodsNum;
		// Shown as, for example, "×2".
		tv_pro_num.setText("×" + proNums);
		frame = new LoadFrame(this, "");
		// Needs a logged-in user in UserList, because element 0 is read. The reply arrives on
		// handler as what 301.
		new GoodsDetailsPeriodListBiz(this, handler, frame, TAG, proId,
				YYGGApplication.UserList.get(0).getUid(), "", perid, "");
		// Runs alongside the period request, and the two replies can arrive in either order.
		reFreshAccAddrees();
	}

	/**
	 * 期数列表返回后显示商品、首付和月供
	 */
	private void showGoods() {
		// Product name, image, price and down payment all come from the first entry.
		GoodsDetailsPeriodsListEntity entity = periodList.get(0);
		ArrayList<GoodsDetailsPeriodsEntity> perlist = entity.getPerlist();
		// 选中的期数；没有选过时与详情页一样用最后一期
		GoodsDetailsPeriodsEntity perEntity = perlist.get(perlist.size() - 1);
		// There is no break, so if ids repeat, the last match wins. An unmatched or null perid
		// keeps the last period: perid "7" with no period "7" ends on the final entry.
		for (int i = 0; i < perlist.size(); i++) {
			if (perlist.get(i).getPerid().equals(perid)) {
				perEntity = perlist.get(i);
			}
		}
		// Written back so that submission always sends a period id that exists in the list.
		perid = perEntity.getPerid();

		new ImageLoaderUtil().ImageLoader(this, entity.getPropath(), commodityImageView);
		tv_pro_name.setText(entity.getProname());
		tv_pro_desc.setText(entity.getMark());
		tv_pro_price.setText("￥" + entity.getProprice());

		// Example: price 1000, down payment 200, rate 0.05, 12 periods, quantity 2. That gives 800
		// financed, 800+40=840, ×2=1680, ÷12=140.00 a month. A period count of 0 would throw
		// ArithmeticException in divide.
		BigDecimal bgNum = new BigDecimal(proNums);
		BigDecimal proPrice = new BigDecimal(entity.getProprice());
		BigDecimal proShoufu = new BigDecimal(entity.getFirstpay());
		BigDecimal bgPerNum = new BigDecimal(perEntity.getPer());
		BigDecimal bgRate = new BigDecimal(perEntity.getRate());
		// 与期数弹窗同样的算法：(总价-首付)×(1+利率)÷期数
		BigDecimal proFenqi = proPrice.subtract(proShoufu);
		BigDecimal monthly = proFenqi.add(proFenqi.multiply(bgRate)).multiply(bgNum)
				.divide(bgPerNum, 2, BigDecimal.ROUND_HALF_UP);
		// The total is price×quantity without interest; for example, 1000×2 gives 2000.
		totalProPrice = "" + proPrice.multiply(bgNum);
		shoufuPrice = "" + proShoufu.multiply(bgNum);
		// 首付为0是授信"00"，否则先付首付"01"
		if (proShoufu.compareTo(BigDecimal.ZERO) == 0) {
			goPayWay = "00";
		} else {
			goPayWay = "01";
		}
		tv_return_periods.setText(perEntity.getPer() + "期");
		tv_shoufu_price.setText("￥" + shoufuPrice);
		// Displayed as, for example, "￥140.00×12".
		tv_yuegong_price.setText("￥" + monthly + "×" + perEntity.getPer());
		tv_total_price.setText("￥" + totalProPrice);
	}

	/**
	 * 重新获取收货地址，选用默认地址
	 */
	public void reFreshAccAddrees() {
		// Starts from a new empty list each time. The reply arrives on addrHandler as 10 with the
		// list, or 20 with an error text.
		new GetAddressBiz(addrHandler, this, new ArrayList<AddressEntity>());
	}

	private void showAddress() {
		// Formatting is shared with ZongHeGoodsOrderConfirmActivity through its static helpers.
		ZongHeGoodsOrderConfirmActivity.showAddress(addressEntity, tv_acc_person, tv_user_phoneno, tv_acc_addr);
	}

	@SuppressLint("HandlerLeak")
	Handler addrHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				// The entry picked by the shared chooser is kept for submission and for the
				// extras.
				addressEntity = ZongHeGoodsOrderConfirmActivity.chooseAddress((ArrayList<AddressEntity>) msg.obj);
				showAddress();
				break;
			case 20:
				new MainUserfailure(GoodsOrderConfirmActivity.this, (String) msg.obj,
						GoodsOrderConfirmActivity.this);
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 301:// 期数列表
				periodList = (ArrayList<GoodsDetailsPeriodsListEntity>) msg.obj;
				showGoods();
				break;
			// Sent only on the "00" path after ToGetOrderFormBiz. Integer.parseInt throws if the
			// returned id is not numeric.
			case 101:// 下单成功，输入支付密码
				GoodsPayOrderEntity orderEntity = (GoodsPayOrderEntity) msg.obj;
				goId = orderEntity.getGoId();
				BottomAlertDialog alertDialog = new BottomAlertDialog(GoodsOrderConfirmActivity.this,
						GoodsOrderConfirmActivity.this, handler, Integer.parseInt(goId));
				alertDialog.showPwdDialog();
				break;
			case 201:// 支付密码
				// The password reaches this branch from BottomAlertDialog in msg.obj and pays the
				// order saved on 101.
				frame = new LoadFrame(GoodsOrderConfirmActivity.this, "正在进行支付...");
				new XianshiPayOrderBiz(GoodsOrderConfirmActivity.this, frame, handler, goId,
						msg.obj.toString(), TAG);
				break;
			case 110:// 支付成功
				new ToastShow(GoodsOrderConfirmActivity.this, "支付成功");
				// Also closes the detail page, whose static instance must still be set, before
				// opening the full order list.
				XianshiConmmodityParticularsActivity.instance.finish();
				Intent intent = new Intent(GoodsOrderConfirmActivity.this, MyOrderListActivity.class);
				intent.putExtra("waitType", "alltype");
				startActivity(intent);
				finish();
				break;
			// Both codes only show the text; the screen stays open so the user can retry.
			case 20:
			case 200:
				new ToastShow(GoodsOrderConfirmActivity.this, msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 提交订单
	 */
	private void toSubmitOrder() {
		// Taps before the period list arrives are ignored, because goPayWay and the amounts are
		// still unset.
		if (periodList == null) {
			return;
		}
		if (addressEntity == null) {
			new ToastShow(this, "请选择收货地址");
			return;
		}
		if (!YYGGApplication.isNetworkConnected(this)) {
			new ToastShow(this, "请连接网络");
			return;
		}
		// With no down payment, the limit amount equals the total and the real amount is the zero
		// down payment.
		if (goPayWay.equals("00")) {
			GoodsOrderFormEntity orderEntity = new GoodsOrderFormEntity();
			orderEntity.setGoUserId(YYGGApplication.UserList.get(0).getUid());
			orderEntity.setGiId(periodList.get(0).getProid());
			orderEntity.setGipId(perid);
			orderEntity.setGoAddressId(addressEntity.getId());
			orderEntity.setGoCount(proNums + "");
			orderEntity.setGoTotalAmount(totalProPrice);
			orderEntity.setGoLimitAmount(totalProPrice);
			orderEntity.setGoRealAmount(shoufuPrice);
			orderEntity.setGoPayWay(goPayWay);
			orderEntity.setGoConsignee(addressEntity.getConsignee());
			orderEntity.setGoPhone(addressEntity.getPhone());
			orderEntity.setGoAddress(ZongHeGoodsOrderConfirmActivity.getAddressText(addressEntity));
			orderEntity.setFirstPayWay("");
			orderEntity.setGtbId(periodList.get(0).getGtbId());
			frame = new LoadFrame(this, "正在生成订单...");
			new ToGetOrderFormBiz(this, handler, frame, orderEntity, requestType, "", "", "", "");
		} else {
			// This screen stays open underneath the down-payment page, which receives the computed
			// amounts and the formatted address.
			Intent intent = new Intent(this, XinyongOrderPayActivity.class);
			intent.putExtra("requestType", requestType);
			intent.putExtra("periodList", periodList);
			intent.putExtra("goPayWay", goPayWay);
			intent.putExtra("perid", perid);
			intent.putExtra("totalProPrice", totalProPrice);
			intent.putExtra("shoufuPrice", shoufuPrice);
			intent.putExtra("proNums", proNums);
			intent.putExtra("addrId", addressEntity.getId());
			intent.putExtra("addrPerson", addressEntity.getConsignee());
			intent.putExtra("addrPhone", addressEntity.getPhone());
			intent.putExtra("address", ZongHeGoodsOrderConfirmActivity.getAddressText(addressEntity));
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ReturnButton:
			finish();
			break;
		case R.id.rl_update_addr:
			Intent intent = new Intent(this, MyShoppingAddressManagementActivity.class);
			intent.putExtra("who", "GoodsOrderConfirmActivity");
			// Request code 100 is matched in onActivityResult. "who" tells the address page which
			// screen opened it.
			startActivityForResult(intent, 100);
			break;
		case R.id.btn_to_payorder:
			toSubmitOrder();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 地址管理页可能新增或改了地址，回来后重新取
		if (requestCode == 100) {
			// Refreshes even when resultCode is not OK, so a plain back press also reloads the
			// address.
			reFreshAccAddrees();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page statistics are paired with onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
