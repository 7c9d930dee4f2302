/*
 * Shows one order's details and lets the buyer act on it according to the order's status. onCreate
 * binds the views, wires the clicks, then initData reads goId, goType and goodsStatus from the
 * launching intent, sets the status hint and button visibility, and starts a details request that
 * reports back through handler. Message 100 stores the loaded order in orderEntity, fills the
 * product grid and calls setDdata for the header. Payment, cancel, return and receipt actions post
 * their outcomes to the same handler. goodsStatus is fixed at launch and decides both the initial
 * buttons and what btn_confirm_buy does when tapped.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zl.shop.Entity.MyZongHeOrderEntity;
import com.zl.shop.Entity.MyZongHeOrderEntity.MyZongHeOrderGoodsEntity;
import com.zl.shop.Entity.ZongHeGoodsOrderDetailsEntitys;
import com.zl.shop.Entity.ZongHeGoodsOrderDetailsEntitys.ProDetailsItemEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.ZongHeOrderGoodsDetailsAdapter;
import com.zl.shop.biz.AccGoodsBiz;
import com.zl.shop.biz.CancelOrderBiz;
import com.zl.shop.biz.ReturnGoddsBiz;
import com.zl.shop.biz.XianshiPayOrderBiz;
import com.zl.shop.biz.ZongHeGoodsOrderDetailsBizs;
import com.zl.shop.biz.ZongHePayOrderBySXBiz;
import com.zl.shop.custom.view.BottomAlertDialog;
import com.zl.shop.custom.view.MyGridView;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

/**
 * 订单详情
 */
public class ZongHeGoodsOrderDetailsActivity extends Activity implements OnClickListener{
	/**
	 * Passed to the details request as the caller's name, alongside the handler and loading frame.
	 */
	private static final String TAG = "ZongHeGoodsOrderDetailsActivity";
	private TextView tv_status_hint,tv_merchant_name,tv_fenqi_shoufu_price,tv_orderno,tv_order_time,tv_acc_person,tv_user_phoneno,tv_acc_addr,tv_fenqi_yuegong,tv_total_price;
	private ImageView iv_back,iv_merchant_logo;
	private Button btn_confirm_buy,btn_contect_us,btn_check_logistics;
	private Button btn_return_goods,btn_cancel_order;
	private MyGridView gv_product_list;
	/**
	 * Loading indicator, replaced with a new LoadFrame each time a request starts; the receipt
	 * request in toShowDialog reuses whichever one was created last.
	 */
	private LoadFrame frame;
	/**
	 * 方法类型名称
	 */
	private String dialogType;
	private Intent intent;
	/**
	 * Order id from the intent. The details, return-goods and receipt requests use it; message 200
	 * and the cancel path read the id from orderEntity instead.
	 */
	private String goId;
	/**
	 * Order type from the intent: "00" pays through the numeric-id password dialog, "01" picks a
	 * path by payWay.
	 */
	private String goType;
	/**
	 * Status code from the intent, never refreshed from the loaded order, so the buttons reflect
	 * the status at launch.
	 */
	private String goodsStatus;
	private AlertDialog commonDialog;
	private LocationManager locationManager;
	/***
	 * 支付方式 02信用付
	 */
	private String payWay;
	/**
	 * 订单Entity
	 */
	private ZongHeGoodsOrderDetailsEntitys orderEntity;
	/**
	 * Points to the most recently created screen. It is set in onCreate and cleared in onDestroy.
	 */
	public static ZongHeGoodsOrderDetailsActivity instance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before setOnClick and initData, because both dereference the view
		// fields it assigns.
		super.onCreate(savedInstanceState);
		new ChangeAppTitle(this);
		setContentView(R.layout.zonghe_goods_order_details);
		YYGGApplication.addActivity(this);
		instance=this;
		initView();
		setOnClick();
		initData();
	}
	/***
	 * 订单详情填充
	 * @param orderEntity 订单Entity
	 */
	@SuppressWarnings("deprecation")
	protected void setDdata(ZongHeGoodsOrderDetailsEntitys orderEntity) {
		// payWay is cached here, so the "01" payment branch in onClick only has a value to compare
		// once the details message has arrived.
		payWay=orderEntity.getGoPayWay();
		// The total is shown as the currency-symbol string followed by the raw amount, with no
		// formatting applied.
		tv_total_price.setText(getResources().getString(R.string.fuhao)+orderEntity.getTotalOrderAmount());
		tv_orderno.setText(orderEntity.getGoNo());
		tv_order_time.setText(orderEntity.getGoOrderTime());
		tv_acc_person.setText(orderEntity.getGoConsignee());
		tv_user_phoneno.setText(orderEntity.getGoPhone());
		tv_acc_addr.setText(orderEntity.getGoAddress());
		// Type "01" loads the merchant logo from the server by its logo path and shows the shop
		// name; any other type shows the built-in logo and a fixed self-run store name.
		if (orderEntity.getGoType().equals("01")) {
			ImageLoaderUtil loaderUtil=new ImageLoaderUtil();
			loaderUtil.ImageLoader(this, "https://shop.example/api/common/showPic.action?type=02&path="+orderEntity.getSiLogoPath(), iv_merchant_logo);
			tv_merchant_name.setText(orderEntity.getGoShopName());
		}else{
			iv_merchant_logo.setImageResource(R.drawable.zl_shop_logo2x);
			tv_merchant_name.setText("示例商城自营");
		}
	}
	
	/***
	 * 支付订单
	 */
	protected void toPayOrder(String paypwd,String goId) {
		// Each payment gets its own loading frame; the result comes back as a message to handler.
		frame=new LoadFrame(this, "正在进行支付...");
		new XianshiPayOrderBiz(this, frame, handler, goId, paypwd , "ZongHeGoodsOrderDetailsActivity");
	}

	/***
	 * 支付订单
	 */
	protected void toPayOrders(String paypwd,String goId) {
		frame=new LoadFrame(this, "正在进行支付...");
		// Passes "00", the balance code listed where the unpaid branch opens the order-number
		// password dialog.
		new ZongHePayOrderBySXBiz(this, frame, handler, paypwd, goId, "00");
	}
	private void initData() {
		frame=new LoadFrame(this, "");
		goId=getIntent().getStringExtra("goId");
		// goodsStatus must be present in the intent, because the chain below calls equals on it
		// directly.
		goType=getIntent().getStringExtra("goType");
		/**
		 * 订单状态[00=待付款；01=待发货；02=支付未成功；03=待收货；04=待评价；05=已退货；06 ＝ 已完成;07=已取消;]
		 */
		goodsStatus = getIntent().getStringExtra("goodsStatus");
		//待付款
		if (goodsStatus.equals("00") ) {
			tv_status_hint.setText("等待买家付款");
			btn_confirm_buy.setText("付款");
			btn_confirm_buy.setVisibility(View.VISIBLE);
			btn_cancel_order.setVisibility(View.GONE);
			btn_contect_us.setVisibility(View.VISIBLE);
			btn_check_logistics.setVisibility(View.GONE);
		}
		//待发货
		else if (goodsStatus.equals("01")) {
			tv_status_hint.setText("等待卖家发货");
			btn_confirm_buy.setText("待发货");
			btn_confirm_buy.setEnabled(false);
			btn_confirm_buy.setBackgroundResource(R.color.little_gray);
			btn_confirm_buy.setVisibility(View.GONE);
			btn_cancel_order.setVisibility(View.VISIBLE);
			btn_contect_us.setVisibility(View.VISIBLE);
			btn_check_logistics.setVisibility(View.GONE);
		} 
		//支付未成功
		else if (goodsStatus.equals("02")) {
			tv_status_hint.setText("支付未成功");
			btn_confirm_buy.setText("支付失败");
			btn_confirm_buy.setEnabled(false);
			btn_confirm_buy.setBackgroundResource(R.color.little_gray);
			btn_confirm_buy.setVisibility(View.VISIBLE);
			btn_cancel_order.setVisibility(View.GONE);
			btn_contect_us.setVisibility(View.VISIBLE);
			btn_check_logistics.setVisibility(View.GONE);
		}
		//待收货
		else if (goodsStatus.equals("03")) {
			tv_status_hint.setText("等待买家收货");
			btn_confirm_buy.setText("确认收货");
			btn_confirm_buy.setVisibility(View.VISIBLE);
			btn_cancel_order.setVisibility(View.GONE);
			btn_contect_us.setVisibility(View.VISIBLE);
			// Only status 03 makes the return-goods button visible; no other branch touches it, so
			// it otherwise keeps the visibility set in the layout.
			btn_return_goods.setVisibility(View.VISIBLE);
			btn_check_logistics.setVisibility(View.VISIBLE);
		}
		//待评价
		else if (goodsStatus.equals("04")) {
			tv_status_hint.setText("等待买家评价");
			btn_confirm_buy.setText("评价");
			btn_confirm_buy.setVisibility(View.VISIBLE);
			btn_cancel_order.setVisibility(View.GONE);
			btn_contect_us.setVisibility(View.GONE);
			btn_check_logistics.setVisibility(View.GONE);
		}
		//已退货
		else if (goodsStatus.equals("05")) {
			tv_status_hint.setText("买家已退货");
			btn_confirm_buy.setText("已退货");
			btn_confirm_buy.setEnabled(false);
			btn_confirm_buy.setBackgroundResource(R.color.little_gray);
			btn_confirm_buy.setVisibility(View.VISIBLE);
			btn_cancel_order.setVisibility(View.GONE);
			btn_contect_us.setVisibility(View.VISIBLE);
			btn_check_logistics.setVisibility(View.GONE);
		}
		//已完成
		else if (goodsStatus.equals("06")) {
			tv_status_hint.setText("谢谢惠顾");
			btn_confirm_buy.setText("已结束");
			btn_cancel_order.setVisibility(View.GONE);
			btn_confirm_buy.setEnabled(false);
			btn_confirm_buy.setBackgroundResource(R.color.little_gray);
			btn_confirm_buy.setVisibility(View.VISIBLE);
			btn_cancel_order.setVisibility(View.GONE);
			btn_contect_us.setVisibility(View.GONE);
			btn_check_logistics.setVisibility(View.GONE);
		}
		//已取消
		else if (goodsStatus.equals("07")) {
			tv_status_hint.setText("订单已取消");
			btn_confirm_buy.setText("已删除");
			btn_cancel_order.setVisibility(View.GONE);
			btn_confirm_buy.setEnabled(false);
			btn_confirm_buy.setBackgroundResource(R.color.little_gray);
			btn_confirm_buy.setVisibility(View.VISIBLE);
			btn_cancel_order.setVisibility(View.GONE);
			btn_contect_us.setVisibility(View.VISIBLE);
			btn_check_logistics.setVisibility(View.GONE);
		}else if (goodsStatus.equals("09")) {
			tv_status_hint.setText("卖家已退款");
			btn_confirm_buy.setText("已退款");
			btn_cancel_order.setVisibility(View.GONE);
			btn_confirm_buy.setEnabled(false);
			btn_confirm_buy.setBackgroundResource(R.color.little_gray);
			btn_confirm_buy.setVisibility(View.VISIBLE);
			btn_cancel_order.setVisibility(View.GONE);
			btn_contect_us.setVisibility(View.VISIBLE);
			btn_check_logistics.setVisibility(View.GONE);
		} else if (goodsStatus.equals("12")) {
			tv_status_hint.setText("待商家退款");
			btn_confirm_buy.setEnabled(false);
			// Status 12 keeps the button disabled but uses a bordered drawable background instead
			// of the gray color the other closed states use.
			btn_confirm_buy.setBackgroundResource(R.drawable.xianshi_status_button_kuang2);
			btn_confirm_buy.setText("待退款");
			btn_confirm_buy.setVisibility(View.VISIBLE);
			btn_cancel_order.setVisibility(View.GONE);
			btn_contect_us.setVisibility(View.VISIBLE);
			btn_check_logistics.setVisibility(View.GONE);
		}else if(goodsStatus.equals("98")){
			// Status 98 blanks the hint and hides all four action buttons. A code matching no
			// branch changes nothing, so the layout defaults stay.
			tv_status_hint.setText("");
			btn_confirm_buy.setVisibility(View.GONE);
			btn_cancel_order.setVisibility(View.GONE);
			btn_contect_us.setVisibility(View.GONE);
			btn_check_logistics.setVisibility(View.GONE);
		}
		// The details request runs for every status, after the buttons are set; its result arrives
		// as message 100 or an error message.
		new ZongHeGoodsOrderDetailsBizs(this, handler,TAG,frame,goId);
	}
	/**
	 * 初始化点击事件
	 */
	private void setOnClick() {
		// All six tap targets share onClick, which dispatches on the view id.
		iv_back.setOnClickListener(this);
		btn_return_goods.setOnClickListener(this);
		btn_confirm_buy.setOnClickListener(this);
		btn_contect_us.setOnClickListener(this);
		btn_check_logistics.setOnClickListener(this);
		btn_cancel_order.setOnClickListener(this);
	}
	/**
	 * 初始化布局
	 */
	private void initView() {
		iv_merchant_logo=(ImageView)findViewById(R.id.iv_merchant_logo);
		tv_total_price=(TextView)findViewById(R.id.tv_total_price);
		btn_return_goods=(Button)findViewById(R.id.btn_return_goods);
		tv_merchant_name=(TextView)findViewById(R.id.tv_merchant_name);
		tv_fenqi_shoufu_price=(TextView)findViewById(R.id.tv_fenqi_shoufu_price);
		tv_orderno=(TextView) findViewById(R.id.tv_orderno);
		tv_order_time=(TextView) findViewById(R.id.tv_order_time);
		tv_acc_person=(TextView) findViewById(R.id.tv_acc_person);
		tv_user_phoneno=(TextView) findViewById(R.id.tv_user_phoneno);
		tv_acc_addr=(TextView) findViewById(R.id.tv_acc_addr);		
		tv_status_hint=(TextView) findViewById(R.id.tv_status_hint);
		tv_fenqi_yuegong=(TextView) findViewById(R.id.tv_fenqi_yuegong);
		iv_back=(ImageView) findViewById(R.id.iv_back);
		btn_confirm_buy=(Button) findViewById(R.id.btn_confirm_buy);
		gv_product_list=(MyGridView) findViewById(R.id.gv_product_list);
		btn_contect_us=(Button) findViewById(R.id.btn_contect_us);
		btn_check_logistics=(Button) findViewById(R.id.btn_check_logistics);
		btn_cancel_order=(Button) findViewById(R.id.btn_cancel_order);
	}
	/**
	 * 订单详情Handler
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			/**
			 * 订单详情
			 */
			case 100:
				// Details loaded: the entity is kept for later button handlers, its product list
				// feeds the grid adapter, then setDdata fills the header and caches payWay.
				orderEntity = (ZongHeGoodsOrderDetailsEntitys) msg.obj;
				ZongHeOrderGoodsDetailsAdapter zongHeOrderGoodsDetailsAdapter=new ZongHeOrderGoodsDetailsAdapter(ZongHeGoodsOrderDetailsActivity.this, orderEntity.getProInfo(), orderEntity.getGoPayWay(), orderEntity.getGoType(),0);
				gv_product_list.setAdapter(zongHeOrderGoodsDetailsAdapter);
				setDdata(orderEntity);
				break;
			case 101:
				// A failure reported with a message; the text is toasted and the screen closes.
				String msgText4 = msg.obj.toString();
				new ToastShow(ZongHeGoodsOrderDetailsActivity.this, msgText4);
				finish();
				break;
			case 20:
				// Error text is only toasted; the screen stays open.
				String errMsg = msg.obj.toString();
				new ToastShow(ZongHeGoodsOrderDetailsActivity.this, errMsg);
				break;
			case 110:
				// RESULT_OK lets a caller that used startActivityForResult know the action
				// succeeded before this screen closes.
				new ToastShow(ZongHeGoodsOrderDetailsActivity.this, getResources().getString(R.string.goods_order_text_hint15));
				setResult(RESULT_OK);
				finish();
				break;
			/**
			 * 待付款状态，吊起支付
			 */
			case 200:
				// Needs orderEntity loaded; the id string is parsed to an int, so a non-numeric id
				// throws NumberFormatException.
				BottomAlertDialog alertDialog = new BottomAlertDialog(ZongHeGoodsOrderDetailsActivity.this, ZongHeGoodsOrderDetailsActivity.this,handler,Integer.parseInt(orderEntity.getGoId()));
				alertDialog.showPwdDialog();
				break;
			case 201:
				// The password arrives in obj and the order id in arg1; arg1 is turned back into a
				// string for the payment request.
				String payPwd=msg.obj.toString();
				toPayOrder(payPwd,msg.arg1+"");
				break;
			case 202:
				// Here the order number comes from the data bundle under "goNo" rather than from
				// arg1.
				String no=msg.getData().getString("goNo");
				String payPwds=msg.obj.toString();
				toPayOrders(payPwds,no);
				break;
			default:
				break;
			}
		};
	};
	//点击监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
			/**
			 * 确认收货或评论按钮
			 */
		case R.id.btn_confirm_buy:
			// The same button means comment for 04, confirm receipt for 03 and pay for 00; for any
			// other status a tap does nothing here.
			if (goodsStatus.equals("04")) {
				intent = new Intent(ZongHeGoodsOrderDetailsActivity.this, ZongHeGoodsOrderComentActivity.class);
				Bundle bundle=new Bundle();
				// The comment screen gets a converted copy of the order built by
				// getMyZongHeOrderEntity, plus pay way, type and shop name as separate extras.
				bundle.putSerializable("myZongHeOrderEntity", getMyZongHeOrderEntity());
				intent.putExtra("payWay",orderEntity.getGoPayWay());
				intent.putExtra("gotype",orderEntity.getGoType());
				intent.putExtra("merchantName",orderEntity.getGoShopName());
				intent.putExtras(bundle);
				startActivity(intent);
			} else if (goodsStatus.equals("03")) {
				toShowDialog("accGoods");
			}
			//待付款状态
			else if (goodsStatus.equals("00")) {
				// Type "00" opens the same numeric-id password dialog as message 200; type "01"
				// branches on payWay, and a payWay other than "00" or "02" does nothing.
				if (goType.equals("00")) {
					BottomAlertDialog alertDialog = new BottomAlertDialog(ZongHeGoodsOrderDetailsActivity.this, ZongHeGoodsOrderDetailsActivity.this,handler,Integer.parseInt(orderEntity.getGoId()));
					alertDialog.showPwdDialog();
				}else if (goType.equals("01")) {
					if (payWay.equals("00")) {
						/**
						 * 订单支付[00=余额 02=信用额度]
						 */
						BottomAlertDialog alertDialog = new BottomAlertDialog(ZongHeGoodsOrderDetailsActivity.this, ZongHeGoodsOrderDetailsActivity.this,handler,orderEntity.getGoNo(), "00");
						alertDialog.showZongHeOrderPwdDialog();
					}else if (payWay.equals("02")) {
						// Credit payment is handed to a separate screen with request code 500,
						// identified by order number rather than id.
						Intent intent2 = new Intent(this,XinyongOrderPayActivity.class);
						intent2.putExtra("requestType", "zonghe_hava_order");
						intent2.putExtra("goNo", orderEntity.getGoNo());
						startActivityForResult(intent2, 500);
					}
				}
			}
			break;

		case R.id.btn_contect_us://联系我们
			toShowDialog("callPhone");
			break;
		case R.id.btn_cancel_order:
			showCancelDiaolog();
			break;
		case R.id.btn_check_logistics:
			intent = new Intent(this, MyOrderCheckWuliuActivity.class);
			// Needs orderEntity loaded, since the logistics screen is keyed by the loaded order's
			// id.
			intent.putExtra("goId", orderEntity.getGoId());
			startActivity(intent);
			break;
		case R.id.btn_return_goods:
			showDiaolog();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Converts the loaded details entity into the list-style order entity the comment screen
	 * expects: header fields are copied one by one, then one goods entry is built per product
	 * item.
	 */
	private MyZongHeOrderEntity getMyZongHeOrderEntity() {
		final MyZongHeOrderEntity entity = new MyZongHeOrderEntity();
		entity.setGoId(orderEntity.getGoId());
		entity.setGoIntegratedNo(orderEntity.getGoIntegratedNo());
		entity.setGoNo(orderEntity.getGoNo());
		entity.setGoPayWay(orderEntity.getGoPayWay());
		entity.setGoShopName(orderEntity.getGoShopName());
		entity.setSiLogoPath(orderEntity.getSiLogoPath());
		entity.setGoStatus(orderEntity.getGoStatus());
		entity.setGoType(orderEntity.getGoType());
		entity.setSiId(orderEntity.getSiId());
		entity.setTotalOrderAmount(orderEntity.getTotalOrderAmount());
		entity.setTotalOrderCount(orderEntity.getTotalOrderCount());
		final ArrayList<MyZongHeOrderGoodsEntity> myZongHeOrderGoodsEntityArrayList=new ArrayList<MyZongHeOrderEntity.MyZongHeOrderGoodsEntity>();
		// Walks the product list in order, so the goods list keeps the same order as the detail
		// items; an empty product list gives an empty goods list.
		for (int j = 0; j < orderEntity.getProInfo().size(); j++) {
			ProDetailsItemEntity proDetailsItemEntity = orderEntity.getProInfo().get(j);
			MyZongHeOrderGoodsEntity  myZongHeOrderGoodsEntity=entity.getMyZongHeOrderGoodsEntity();
			myZongHeOrderGoodsEntity.setGiId(proDetailsItemEntity.getGiId());
			myZongHeOrderGoodsEntity.setGiName(proDetailsItemEntity.getGiName());
			myZongHeOrderGoodsEntity.setGiPath(proDetailsItemEntity.getGiPath());
			myZongHeOrderGoodsEntity.setGiPrice(proDetailsItemEntity.getGiPrice());
			myZongHeOrderGoodsEntity.setGoCount(proDetailsItemEntity.getGoCount());
			myZongHeOrderGoodsEntity.setGoRealAmount(proDetailsItemEntity.getGoRealAmount());
			myZongHeOrderGoodsEntity.setGoTotalAmount(proDetailsItemEntity.getGoTotalAmount());
			myZongHeOrderGoodsEntity.setMonthlyPayment(proDetailsItemEntity.getMonthlyPayment());
			// Comment text starts empty for the comment screen to fill in.
			myZongHeOrderGoodsEntity.setComentText("");
			// The specification and gipId are copied only when the order's string form contains
			// those field names, otherwise the goods entry leaves them unset.
			if(orderEntity.toString().contains("gcoSpecification")){
				myZongHeOrderGoodsEntity.setGcoSpecification(proDetailsItemEntity.getGcoSpecification());
			}
			if(orderEntity.toString().contains("gipId")){
				myZongHeOrderGoodsEntity.setGipId(proDetailsItemEntity.getGipId());
			}
			myZongHeOrderGoodsEntityArrayList.add(myZongHeOrderGoodsEntity);
		}
		entity.setGoodsList(myZongHeOrderGoodsEntityArrayList);
		return entity;
	}
	

	/**
	 * Return-goods confirmation: shows the service number, and the confirm button sends the return
	 * request with the current goId and status.
	 */
	public void showDiaolog() {
		View versionView = View.inflate(this, R.layout.zl_address_update_dialog, null);
		commonDialog = new AlertDialog.Builder(this).create();
		commonDialog.setCanceledOnTouchOutside(false);
		commonDialog.show();
		Window window = commonDialog.getWindow();
		// The custom view is set after show(), so it replaces the content AlertDialog installs
		// when it is first shown.
		window.setContentView(versionView);
		TextView tv_content = (TextView) versionView.findViewById(R.id.tv_content);
		TextView tv_desc = (TextView) versionView.findViewById(R.id.tv_desc);
		TextView tv_cancel = (TextView) versionView.findViewById(R.id.tv_cancel);
		TextView tv_sure = (TextView) versionView.findViewById(R.id.tv_sure);
		
		tv_content.setText("如有退货要求，请先联系官方客服告知退货详情，请联系");
		tv_desc.setText("400-000-0000");
		tv_cancel.setText("我再想想");
		tv_sure.setText("去意已决");
		
		tv_desc.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Uri uri = Uri.parse("tel:4000000000");
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			}
		});
		
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				commonDialog.dismiss();
			}
		});

		tv_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The dialog is dismissed before the request starts, and a fresh loading frame is
				// created for it.
				commonDialog.dismiss();
				frame=new LoadFrame(ZongHeGoodsOrderDetailsActivity.this, "");
				new ReturnGoddsBiz(ZongHeGoodsOrderDetailsActivity.this, handler, frame, goId, goodsStatus);
			}
		});
	}
	
	/**
	 * Cancel-order confirmation built on the same dialog layout as the return dialog, with a
	 * different message.
	 */
	public void showCancelDiaolog() {
		View versionView = View.inflate(this, R.layout.zl_address_update_dialog, null);
		commonDialog = new AlertDialog.Builder(this).create();
		commonDialog.setCanceledOnTouchOutside(false);
		commonDialog.show();
		Window window = commonDialog.getWindow();
		window.setContentView(versionView);
		TextView tv_content = (TextView) versionView.findViewById(R.id.tv_content);
		TextView tv_desc = (TextView) versionView.findViewById(R.id.tv_desc);
		TextView tv_cancel = (TextView) versionView.findViewById(R.id.tv_cancel);
		TextView tv_sure = (TextView) versionView.findViewById(R.id.tv_sure);
		
		tv_content.setText("确认取消订单后，款项将返回至原支付账户");
		tv_desc.setText("400-000-0000");
		tv_cancel.setText("我再想想");
		tv_sure.setText("去意已决");
		
		tv_desc.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("tel:4000000000");
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			}
		});
		
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				commonDialog.dismiss();
			}
		});

		tv_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				commonDialog.dismiss();
				frame=new LoadFrame(ZongHeGoodsOrderDetailsActivity.this, "正在取消订单...");
				// Uses the loaded order's id rather than the goId field and passes "07", the
				// cancelled code from the status list in initData.
				new CancelOrderBiz(handler, ZongHeGoodsOrderDetailsActivity.this, frame, orderEntity.getGoId(), "07");
			}
		});
	}
	/**
	 * 吊起拨号页面或者确认收货
	 * @param fuctionType
	 */
	protected void toShowDialog(String fuctionType) {
		// Stored in a field because the click listener reads it later, when the button is tapped.
		dialogType = fuctionType;
		RelativeLayout Alayout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.call_phone, null);
		final TextView NumberTextView = (TextView) Alayout.findViewById(R.id.NumberTextView);//号码
		TextView call = (TextView) Alayout.findViewById(R.id.call);//拨号
		final Dialog dialog = new AlertDialog.Builder(this).create();
		// For "callPhone" the layout's own number and label stay, and that number is what the dial
		// action uses; "accGoods" swaps both for the receipt prompt.
		if (dialogType.equals("accGoods")) {//确认收货
			NumberTextView.setText(getResources().getString(R.string.my_order_text_hint39));
			call.setText(getResources().getString(R.string.my_order_text_hint13));
		}
		dialog.show();
		dialog.getWindow().setContentView(Alayout);
		call.setOnClickListener(new OnClickListener() {
			/**
			 * 拨号或者确认收货
			 */
			@Override
			public void onClick(View arg0) {
				if (dialogType.equals("callPhone")) {//拨号
					
					dialog.dismiss();
					// The number is read from the text view at tap time and trimmed before
					// building the tel: URI.
					Uri uri = Uri.parse("tel:" + NumberTextView.getText().toString().trim());
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(intent);
				}else if (dialogType.equals("accGoods")) {//确认收货
					dialog.dismiss();
					// Confirms receipt with "04", the awaiting-review code, reusing the current
					// frame field rather than creating a new one.
					new AccGoodsBiz(handler, ZongHeGoodsOrderDetailsActivity.this, frame, goId, "04");
				}
			}
		});
		TextView cancel = (TextView) Alayout.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and still passes the event to the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		// Cleared only when it still points here, so destroying an older screen does not wipe the
		// reference to a newer one.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
