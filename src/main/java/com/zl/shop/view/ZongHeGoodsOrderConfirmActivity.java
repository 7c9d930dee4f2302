/*
 * Confirms a mall order. The order entity comes either from the cart's serialized
 * ZongHeGoodsListEntity or from detail-page extras built into one merchant with one item. initData
 * stamps user id, total, count and pay way on it and lists it per merchant. The address is loaded
 * through GetAddressBiz into addrHandler and reloaded after the address manager returns.
 * Submitting needs an address and a network connection; ToGetZongHeOrderBiz then replies 101. Pay
 * way "00" opens the password dialog, whose 202 runs ZongHePayOrderBySXBiz, and 110 leads to the
 * order list; any other pay way opens XinyongOrderPayActivity.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.Entity.AddressEntity;
import com.zl.shop.Entity.XianshiGoodsDetailsEntity;
import com.zl.shop.Entity.ZongHeGoodsListEntity;
import com.zl.shop.Entity.ZongheGetOrderResultEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.ZongHeOrderListViewAdapter;
import com.zl.shop.biz.GetAddressBiz;
import com.zl.shop.biz.ToGetZongHeOrderBiz;
import com.zl.shop.biz.ZongHePayOrderBySXBiz;
import com.zl.shop.custom.view.BottomAlertDialog;
import com.zl.shop.custom.view.MyGridView;
import com.zl.shop.fragment.ShoppingCartFragment;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MainUserfailure;
import com.zl.shop.util.ToastShow;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 综合商城确认订单：收货地址、按商家分组的商品、合计，提交后按支付方式去付款。
 * requestType "shoppingcar" 带购物车选中的商品；"zonghe" 为详情页立即购买的单件商品。
 */
public class ZongHeGoodsOrderConfirmActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "ZongHeGoodsOrderConfirmActivity";
	/**
	 * Set in onCreate so other screens can reach the open instance.
	 */
	public static ZongHeGoodsOrderConfirmActivity instance = null;

	private Button ReturnButton, SubmitsButton;
	private RelativeLayout rl_update_addr;
	private TextView tv_acc_person, tv_user_phoneno, tv_acc_addr;
	private TextView tv_total_num, tv_total_price, tv_paytype;
	private MyGridView content_list;

	private String requestType;
	private String goodsNum;
	private String proAmount0;
	/**
	 * "00" means full purchase; any other value is treated as installment on credit.
	 */
	private String isQuaneToBuy;
	private String goPayWay;
	private ZongHeGoodsListEntity zongHeGoodsListEntity;
	private ZongHeOrderListViewAdapter adapter;
	private AddressEntity addressEntity;
	private LoadFrame frame;
	private String orderNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YYGGApplication.addActivity(this);
		new ChangeAppTitle(this);
		setContentView(R.layout.zonghe_goods_order_confirm);
		instance = this;
		initView();
		initData();
		setOnClick();
		reFreshAccAddrees();
	}

	private void initView() {
		ReturnButton = (Button) findViewById(R.id.ReturnButton);
		SubmitsButton = (Button) findViewById(R.id.SubmitsButton);
		rl_update_addr = (RelativeLayout) findViewById(R.id.rl_update_addr);
		tv_acc_person = (TextView) findViewById(R.id.tv_acc_person);
		tv_user_phoneno = (TextView) findViewById(R.id.tv_user_phoneno);
		tv_acc_addr = (TextView) findViewById(R.id.tv_acc_addr);
		tv_total_num = (TextView) findViewById(R.id.tv_total_num);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		tv_paytype = (TextView) findViewById(R.id.tv_paytype);
		content_list = (MyGridView) findViewById(R.id.content_list);
	}

	private void setOnClick() {
		ReturnButton.setOnClickListener(this);
		SubmitsButton.setOnClickListener(this);
		rl_update_addr.setOnClickListener(this);
	}

	private void initData() {
		requestType = getIntent().getStringExtra("requestType");
		goodsNum = getIntent().getStringExtra("goodsNum");
		proAmount0 = getIntent().getStringExtra("proAmount0");
		isQuaneToBuy = getIntent().getStringExtra("isQuaneToBuy");
		// requestType must be present. Any value other than "shoppingcar" builds the order from
		// the detail-page extras.
		if (requestType.equals("shoppingcar")) {
			zongHeGoodsListEntity = (ZongHeGoodsListEntity) getIntent().getSerializableExtra("zongHeGoodsListEntity");
		} else {
			zongHeGoodsListEntity = getGoodsListEntity();
		}
		// 全额购("00")走在线支付"02"，分期商品走授信"00"
		if (isQuaneToBuy.equals("00")) {
			goPayWay = "02";
			tv_paytype.setText("全额购");
		} else {
			goPayWay = "00";
			tv_paytype.setText("分期授信支付");
		}
		// Needs the logged-in user at index 0 of UserList.
		zongHeGoodsListEntity.setGoUserId(YYGGApplication.UserList.get(0).getUid());
		// The total and count are taken from the caller's extras as given, not recomputed from the
		// items.
		zongHeGoodsListEntity.setGoTotalAmount(proAmount0);
		zongHeGoodsListEntity.setGoCount(goodsNum);
		zongHeGoodsListEntity.setGoPayWay(goPayWay);

		tv_total_num.setText("共" + goodsNum + "件");
		tv_total_price.setText("合计：￥" + proAmount0);
		// The adapter reports buyer messages back through handler as message 300, with arg1 as the
		// merchant's index.
		adapter = new ZongHeOrderListViewAdapter(this, handler, zongHeGoodsListEntity, 0);
		content_list.setAdapter(adapter);
	}

	/**
	 * 立即购买：把详情页传来的商品组成一个商家一件商品的订单
	 */
	private ZongHeGoodsListEntity getGoodsListEntity() {
		XianshiGoodsDetailsEntity goodsDetails = (XianshiGoodsDetailsEntity) getIntent().getSerializableExtra("goodsDetails");
		String perid = getIntent().getStringExtra("perid");
		String perNums = getIntent().getStringExtra("perNums");
		String perRate = getIntent().getStringExtra("perRate");
		String perPrice = getIntent().getStringExtra("perPrice");
		// 规格弹窗的立即购买不带期数，取详情页已选的期数
		if (perid == null && !isQuaneToBuy.equals("00")) {
			// Reads the detail screen's current installment choice, so that screen must still be
			// alive. A full purchase without extras leaves the period fields null.
			perid = XianshiConmmodityParticularsActivity.instance.perid;
			perNums = "" + XianshiConmmodityParticularsActivity.instance.perNums;
			perRate = XianshiConmmodityParticularsActivity.instance.perRate;
			perPrice = XianshiConmmodityParticularsActivity.instance.perPrice;
		}
		String goodsSignPrice = getIntent().getStringExtra("goodsSignPrice");
		// 规格弹窗不带规格说明，取它写回详情页的
		String categrydesc = getIntent().getStringExtra("categrydesc");
		if (categrydesc == null) {
			// Needs XianshiConmmodityParticularsActivity.instance whenever the extra is absent.
			categrydesc = XianshiConmmodityParticularsActivity.instance.categrydesc;
		}

		ZongHeGoodsListEntity listEntity = new ZongHeGoodsListEntity();
		ZongHeGoodsListEntity.ZongHeMerchantsEntity merchantsEntity = listEntity.getZongHeMerchantsEntity();
		merchantsEntity.setSiId(goodsDetails.getSiId());
		merchantsEntity.setGoShopName(goodsDetails.getSupplierName());
		merchantsEntity.setGoShopLogo(goodsDetails.getSupplierLogo());
		merchantsEntity.setGoType("01");

		ZongHeGoodsListEntity.ZongHeMerchantsEntity.ZongHeOrderEntity orderEntity = merchantsEntity.getZongHeOrderEntity();
		orderEntity.setGiId(goodsDetails.getProid());
		orderEntity.setGipId(perid);
		orderEntity.setGsiId(getIntent().getStringExtra("categryId"));
		orderEntity.setGcoCount(goodsNum);
		orderEntity.setGoodPrice(goodsSignPrice);
		orderEntity.setGcoGoodsName(goodsDetails.getName());
		orderEntity.setGcoGoodsPath(goodsDetails.getDefaultImg());
		orderEntity.setGcoGoodsDesc(goodsDetails.getMark());
		orderEntity.setGcoSpecification(categrydesc);
		orderEntity.setGcoPeriod(perNums);
		orderEntity.setGcoRate(perRate);
		orderEntity.setGcoFenqiAmount(perPrice);
		orderEntity.setIsFenqi(isQuaneToBuy);
		// 与购物车相同：分期商品计入授信额度，全额购计入实付
		BigDecimal proTotalPrice = new BigDecimal(goodsNum).multiply(new BigDecimal(goodsSignPrice));
		orderEntity.setGcoTotalAmount("" + proTotalPrice);
		// For example, 399.80 on installment gives limit 399.80 and real 0; as a full purchase it
		// gives limit 0 and real 399.80.
		if (!isQuaneToBuy.equals("00")) {
			orderEntity.setGcoLimitAmount("" + proTotalPrice);
			orderEntity.setGcoRealAmount("0");
		} else {
			orderEntity.setGcoLimitAmount("0");
			orderEntity.setGcoRealAmount("" + proTotalPrice);
		}
		ArrayList<ZongHeGoodsListEntity.ZongHeMerchantsEntity.ZongHeOrderEntity> goodInfo =
				new ArrayList<ZongHeGoodsListEntity.ZongHeMerchantsEntity.ZongHeOrderEntity>();
		goodInfo.add(orderEntity);
		merchantsEntity.setGoodInfo(goodInfo);

		ArrayList<ZongHeGoodsListEntity.ZongHeMerchantsEntity> goodsList =
				new ArrayList<ZongHeGoodsListEntity.ZongHeMerchantsEntity>();
		goodsList.add(merchantsEntity);
		listEntity.setGoodsList(goodsList);
		return listEntity;
	}

	/**
	 * 重新获取收货地址，选用默认地址
	 */
	public void reFreshAccAddrees() {
		// The empty list is filled by GetAddressBiz. The result comes to addrHandler as message 10
		// with the list, or message 20 with a text.
		new GetAddressBiz(addrHandler, this, new ArrayList<AddressEntity>());
	}

	private void showAddress() {
		showAddress(addressEntity, tv_acc_person, tv_user_phoneno, tv_acc_addr);
	}

	/** Shows an address in the three fields of a confirm screen; none asks for one. */
	static void showAddress(AddressEntity address, TextView person, TextView phone, TextView text) {
		// With no address, the person field shows a prompt and the other two are blanked;
		// submitting is refused until an address exists.
		if (address == null) {
			person.setText("请选择收货地址");
			phone.setText("");
			text.setText("");
		} else {
			person.setText(address.getConsignee());
			phone.setText(address.getPhone());
			text.setText(getAddressText(address));
		}
	}

	static String getAddressText(AddressEntity entity) {
		// Parts are joined with no separators, in the order province, city, district, street
		// address.
		return entity.getProvince() + entity.getCity() + entity.getDistrict() + entity.getAddress();
	}

	/**
	 * The address a confirm screen starts with: the default (status "1"), else the first. The
	 * list's last entry is the "no" placeholder.
	 */
	static AddressEntity chooseAddress(ArrayList<AddressEntity> list) {
		// The first non-placeholder entry with status "1" wins. Otherwise the first entry is used,
		// unless it is the placeholder. For example, [A status 0, B status 1, no] gives B, [A
		// status 0, no] gives A, and [no] gives null. The list must not be empty.
		for (int i = 0; i < list.size(); i++) {
			if (!list.get(i).getId().equals("no") && "1".equals(list.get(i).getStatus())) {
				return list.get(i);
			}
		}
		return list.get(0).getId().equals("no") ? null : list.get(0);
	}

	@SuppressLint("HandlerLeak")
	Handler addrHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				// Every reload applies the default rule again, replacing any earlier choice.
				addressEntity = chooseAddress((ArrayList<AddressEntity>) msg.obj);
				showAddress();
				break;
			case 20:
				new MainUserfailure(ZongHeGoodsOrderConfirmActivity.this, (String) msg.obj,
						ZongHeGoodsOrderConfirmActivity.this);
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 300:// 买家留言
				// arg1 indexes goodsList, so the message is stored on that merchant.
				zongHeGoodsListEntity.getGoodsList().get(msg.arg1).setGoBuyerMessage(msg.obj.toString());
				break;
			case 101:// 下单成功
				ZongheGetOrderResultEntity resultEntity = (ZongheGetOrderResultEntity) msg.obj;
				orderNo = resultEntity.getOrderNo();
				if (requestType.equals("shoppingcar")) {
					// Needs ShoppingCartFragment.instance to exist when the order came from the
					// cart.
					ShoppingCartFragment.instance.handler.sendEmptyMessage(305);
				}
				// The pay way is read from the server's result, not from goPayWay. For "00" the
				// dialog gets the order number and "01", and answers with message 202 carrying the
				// password in obj and "goNo" in its data.
				if (resultEntity.getGoPayWay().equals("00")) {
					BottomAlertDialog alertDialog = new BottomAlertDialog(ZongHeGoodsOrderConfirmActivity.this,
							ZongHeGoodsOrderConfirmActivity.this, handler, orderNo, "01");
					alertDialog.showZongHeOrderPwdDialog();
				} else {
					Intent intent = new Intent(ZongHeGoodsOrderConfirmActivity.this, XinyongOrderPayActivity.class);
					intent.putExtra("requestType", requestType);
					intent.putExtra("orderNo", orderNo);
					startActivity(intent);
				}
				break;
			case 202:// 支付密码
				// A new loading frame replaces the submit one for the payment request.
				frame = new LoadFrame(ZongHeGoodsOrderConfirmActivity.this, "正在进行支付...");
				new ZongHePayOrderBySXBiz(ZongHeGoodsOrderConfirmActivity.this, frame, handler,
						msg.obj.toString(), msg.getData().getString("goNo"), "01");
				break;
			case 110:// 支付成功
				new ToastShow(ZongHeGoodsOrderConfirmActivity.this,
						"支付成功");
				toOrderList();
				break;
			case 20:
				new ToastShow(ZongHeGoodsOrderConfirmActivity.this, msg.obj.toString());
				break;
			case 30:
				break;
			case 10:
				break;
			default:
				break;
			}
		}
	};

	private void toOrderList() {
		// Closes the detail screen if it is still open, so Back from the order list does not land
		// on it.
		if (XianshiConmmodityParticularsActivity.instance != null) {
			XianshiConmmodityParticularsActivity.instance.finish();
		}
		Intent intent = new Intent(this, MyZongHeOrderListActivity.class);
		intent.putExtra("waitType", "alltype");
		startActivity(intent);
		finish();
	}

	/**
	 * 提交订单
	 */
	private void toSubmitOrder() {
		// The address is checked before the network, and nothing is sent if either check fails.
		if (addressEntity == null) {
			new ToastShow(this, "请选择收货地址");
			return;
		}
		if (!YYGGApplication.isNetworkConnected(this)) {
			new ToastShow(this, "请连接网络");
			return;
		}
		// The address is copied into the order only at submit time, so the latest choice is the
		// one sent.
		zongHeGoodsListEntity.setGoAddressId(addressEntity.getId());
		zongHeGoodsListEntity.setGoConsignee(addressEntity.getConsignee());
		zongHeGoodsListEntity.setGoPhone(addressEntity.getPhone());
		zongHeGoodsListEntity.setGoAddress(getAddressText(addressEntity));
		frame = new LoadFrame(this, "正在生成订单...");
		new ToGetZongHeOrderBiz(this, handler, frame, TAG, zongHeGoodsListEntity, isQuaneToBuy, "", "", "");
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
			// Request code 100 is matched in onActivityResult.
			startActivityForResult(intent, 100);
			break;
		case R.id.SubmitsButton:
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
			reFreshAccAddrees();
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
